/*
 * Decrypts AES data in ECB mode with PKCS5 padding, using as key the first 16 bytes of a string
 * encoded in a given charset. The key sits in a static field, so each constructor call replaces it
 * for every instance. ImageLoader and MusicPlayer build a new instance just before each decrypt.
 */
package app.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
	private static byte[] key = null;
	
	public AesDecryptor(String keyString, String charSet) throws UnsupportedEncodingException {
		super();
		key = keyString.getBytes(charSet);
	}
	
	public String decryptToString(byte[] bytes, String charSet) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		return new String(decrypt(bytes), charSet);
	}
	
	public byte[] decrypt(byte[] bytes) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// Only bytes 0 to 15 are used, so a key string shorter than 16 bytes in the chosen charset
		// makes SecretKeySpec throw IllegalArgumentException.
		SecretKeySpec spec = new SecretKeySpec(key, 0, 16, "AES");

		cipher.init(Cipher.DECRYPT_MODE, spec);
		return cipher.doFinal(bytes);
	}

}
