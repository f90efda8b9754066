/*
 * Small codec helpers: turning literal backslash-n sequences into newlines, a repeating
 * one-character XOR, Base64 decoding followed by that XOR, and formatting a millisecond timestamp.
 * decode chains Android Base64 decoding into xorBytes.
 */
package app.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CodecUtils {
	
	/**
	 * (1:)文字列中のエスケープされた改行("\\n")を改行文字に変換します。
	 * @param sourceString 変換元の文字列を指定します。
	 * @param charset 文字集合名を指定します。(例) UTF-8
	 * @return 変換後の文字列を返します。
	 */
	public static String unescapeNewlines(String sourceString, String charset) throws UnsupportedEncodingException {
		// As a regex this matches one backslash followed by n, so text with a real backslash
		// between "a" and "nb" becomes "a", a line break, "b". The round trip through ISO-8859-1
		// leaves these ASCII characters unchanged in ASCII-compatible charsets.
		String str = "\\\\n";
		byte[] bytes = str.getBytes("ISO-8859-1");
		String transformedString = new String(bytes, charset);
		return sourceString.replaceAll(transformedString, "\n");
	}
	
	/**
	 * (2:)バイト配列を排他的論理和演算で暗号化/復号化します。
	 * @param bytes バイト配列を指定します。
	 * @param mask 排他的論理和に使う文字を指定します。
	 * @return 暗号化/復号化したバイト配列を返します。
	 */
	public static byte[] xorBytes(byte[] bytes, char mask) {
		byte[] temp = new byte[0];
		byte[] result = new byte[bytes.length];
		
		// Builds the key stream by appending mask and re-encoding with the default charset until
		// the stream covers the input. With mask 'k' and 3 input bytes it ends as the bytes of
		// "kkk". A mask that encodes to several bytes repeats that byte sequence. Empty input
		// skips the loop and gives an empty result.
		while (temp.length < bytes.length) {
			String tempChar = new String(mask + "");
			temp = (new String(temp) + tempChar).getBytes();
		}
		
		for (int i = 0; i < bytes.length; i++) {
			// XOR with the same stream is its own inverse, so a second call with the same mask
			// restores the input.
			result[i] = (byte)(bytes[i] ^ temp[i]);
		}
		
		return result;
	}
	
	/**
	 * (3:)Base64でエンコードされ排他的論理和で暗号化された文字列を復号化します。
	 * @param sourceString 元の文字列を指定します。
	 * @param mask 排他的論理和に使う文字を指定します。
	 * @return 復号化した文字列を返します。
	 */
	public static String decode(String sourceString, char mask) {
		byte[] bytes = Base64.decode(sourceString.getBytes(), Base64.DEFAULT);
		byte[] xored = xorBytes(bytes, mask);
		// The result is decoded with the platform default charset.
		return new String(xored);
	}

	public static String formatMillis(long currentTimeMillis, SimpleDateFormat simpleDateFormat) {
		Calendar calendar = Calendar.getInstance();
		
		calendar.setTimeInMillis(currentTimeMillis);
		
		return simpleDateFormat.format(calendar.getTime());
	}

}
