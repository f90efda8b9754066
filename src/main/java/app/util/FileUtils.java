/*
 * File and path helpers used across the package. They read whole streams, write byte arrays and
 * streams to paths after creating parent directories, unzip into a directory, delete recursively,
 * and split paths into parent, name, base name and extension. Path splitting accepts backslash and
 * slash but checks backslash first. readBytes and readAll close the stream they are given, while
 * writeStream leaves its input open, which unzip needs in order to keep reading later entries.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
	public static String readAll(InputStreamReader reader) throws IOException {
		// Reads one char per call until read returns -1, then closes the reader.
		char[] buffer = new char[1];
		StringWriter writer = new StringWriter();

		while (reader.read(buffer) > 0) {
			writer.write(buffer);
		}

		String result = writer.toString();

		reader.close();
		writer.close();

		return result;
	}

	/**
	 * 与えられたパスから親ディレクトリの文字列を取得します。 与えられたパス文字列に区切り文字が含まれない場合には空文字列を返します。
	 * 
	 * @param path パスを指定します。
	 * @return 指定したパスの親ディレクトリ名を末尾の区切り文字付きの文字列で返します。
	 */
	public static String getParentDir(String path) {
		if (path == null) {
			return null;
		}

		if (path.equals("")) {
			return null;
		}

		String dir = "";

		// A backslash anywhere takes precedence, so "a/b\c/d.txt" gives "a/b\". The trailing
		// separator is kept ("x/y.txt" gives "x/"), and a path with no separator gives "".
		int pos = path.lastIndexOf("\\");

		if (pos < 0) {
			pos = path.lastIndexOf("/");

			if (pos >= 0) {
				dir = path.substring(0, pos + 1);
			}
		} else {
			dir = path.substring(0, pos + 1);
		}

		return dir;
	}

	public static String readTextFile(String path, String charset) throws IOException {
		InputStreamReader reader = new InputStreamReader(new FileInputStream(path), charset);
		return readAll(reader);
	}

	public static void ensureDir(File file) {
		// ==--------==--------==--------
		// ディレクトリの作成
		// ==--------==--------==--------
		if (!file.exists()) {
			// Missing ancestors are created too. An existing path, even a plain file, is left as
			// is.
			file.mkdirs();
		}
	}

	public static void unzip(InputStream stream, String path) throws IOException {
		ZipEntry entry = null;
		ZipInputStream zipInputStream = new ZipInputStream(stream);
		// The canonical form resolves ".." and symbolic links, so each entry's resolved path can
		// be compared against this base by prefix.
		String basePath = new File(path).getCanonicalPath();

		try {
			while ((entry = zipInputStream.getNextEntry()) != null) {
				// 展開先ディレクトリの外を指すエントリは展開しません。
				String entryPath = new File(path, entry.getName()).getCanonicalPath();

				// Appending the separator stops a sibling such as "/data/out2" from passing as
				// inside "/data/out". An entry like "../x" resolves outside the base and is
				// skipped.
				if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator)) {
					zipInputStream.closeEntry();
					continue;
				}

				if (entry.isDirectory()) {
					// The output path is built from the raw entry name, which the canonical check
					// above has already accepted.
					String dirPath = path + "/" + entry.getName();

					makeDirs(dirPath);
				} else {
					String filePath = path + "/" + entry.getName();

					// writeStream reads only to the end of the current entry and does not close
					// the zip stream, so the loop can go on to the next entry.
					writeStream(filePath, zipInputStream);
				}

				zipInputStream.closeEntry();
			}
		} finally {
			zipInputStream.close();
		}
	}

	public static void writeStream(String path, InputStream stream) throws IOException {
		// Parent directories are created before opening, so a path inside a missing folder can be
		// written.
		makeDirs(getParentDir(path));

		FileOutputStream outputStream;
		byte[] buffer = new byte[1024];
		int readSize = 0;

		outputStream = new FileOutputStream(path);

		try {
			// Copies in 1024-byte chunks until read returns -1. The output is closed even if a
			// read or write fails, but the input stream is left open for the caller.
			while ((readSize = stream.read(buffer)) >= 0) {
				outputStream.write(buffer, 0, readSize);
			}
		} finally {
			outputStream.close();
		}
	}

	/**
	 * 指定したパスに指定したバイト配列をそのままファイルとして書き込みます。
	 * @param path 出力ファイルのパスを指定します。
	 * @param bytes バイト配列を指定します。
	 */
	public static void writeBytes(String path, byte[] bytes) throws IOException {
		makeDirs(getParentDir(path));
		// An existing file at path is overwritten, not appended to.
		FileOutputStream stream = new FileOutputStream(path);
		try {
			stream.write(bytes);
		} finally {
			stream.close();
		}
	}

	public static byte[] readBytes(InputStream stream) throws IOException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		// Reads one byte per call until no byte comes back. Both streams are closed before
		// returning, so callers cannot reuse the stream.
		byte[] buf = new byte[1];

		while (stream.read(buf) > 0) {
			outputStream.write(buf);
		}

		byte[] data = outputStream.toByteArray();
		outputStream.close();
		stream.close();

		return data;
	}

	/**
	 * ファイル名を取得します。
	 * @param path パスを指定します。
	 * @return ファイル名を返します。ファイル名を取得できない場合にはnullを返します。
	 */
	public static String getFileName(String path) {
		if (path == null) {
			return null;
		}
		
		if (path.equals("")) {
			return null;
		}
		
		String result = path;
		// Example: "a/b/c.png" gives "c.png". A path with no separator is returned whole, and a
		// trailing separator gives "".
		int pos = path.lastIndexOf("\\");
		
		if (pos >= 0) {
			result = path.substring(pos + 1);
		} else {
			pos = path.lastIndexOf("/");
			
			if (pos >= 0) {
				result = path.substring(pos + 1);
			}
		}
		
		return result;
	}

	/**
	 * ファイルまたはディレクトリを再帰的に削除します。
	 * @param fileOrDirectory 削除するファイルまたはディレクトリを指定します。
	 * @return 削除に成功した場合にはtrueを返します。
	 */
	public static boolean deleteRecursive(File fileOrDirectory) {
		boolean result = false;

		if (fileOrDirectory.isDirectory()) {
			// Children are deleted first because File.delete removes only empty directories. The
			// first failing child stops the walk and returns false, leaving later entries in
			// place.
			for (String child : fileOrDirectory.list()) {
				if (!deleteRecursive(new File(fileOrDirectory, child))) {
					return false;
				}
			}
		}

		result =  fileOrDirectory.delete();
		return result;
	}


	/**
	 * 拡張子を除いたファイル名を取得します。
	 * @param path ファイルパスを指定します。
	 * @return 拡張子を除いたファイル名を返します。ファイル名を取得できない場合にはnullを返します。
	 */
	public static String getBaseName(String path) {
		if (path == null) {
			return null;
		}
		
		if (path.equals("") == true) {
			return null;
		}
		
		String result = getFileName(path);
		
		// ピリオドが登場する位置を取得します。
		int pos = result.lastIndexOf(".");

		// pos > 0 keeps names that only start with a dot: ".nomedia" stays ".nomedia", while
		// "a.tar.gz" gives "a.tar".
		if (pos > 0) {
			// 取得した位置からファイル名を取得します。
			result = result.substring(0, pos);
		}
		
		return result;
	}
	
	/**
	 * 拡張子を取得します。
	 * @param path ファイルパスを指定します。
	 * @return 拡張子を返します。ファイル名を取得できない場合にはnullを返します。
	 */
	public static String getExtension(String path) {
		if (path == null) {
			return null;
		}
		
		if (path.equals("") == true) {
			return null;
		}
		
		String result = getFileName(path);
		
		// ピリオドが登場する位置を取得します。
		int pos = result.lastIndexOf(".");

		// Only the file name is searched, so a dot in a directory name is ignored and
		// "v1.2/readme" gives "". "a.tar.gz" gives "gz", and ".nomedia" gives "".
		if (pos > 0) {
			// 取得した位置から拡張子を取得します。
			result = result.substring(pos + 1);
		} else {
			result = "";
		}
		
		return result;
	}

	/**
	 * ディレクトリを作成します。
	 * @param path 作成するディレクトリのパスを指定します。
	 */
	public static void makeDirs(String path) {
		ensureDir(new File(path));
	}

	public static boolean fileExists(String path) {
		return new File(path).exists();
	}
	
	public static byte[] readFileBytes(String path) throws IOException {
		return readBytes(new FileInputStream(path));
	}

}
