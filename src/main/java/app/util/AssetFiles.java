/*
 * Reads files packed in the app's assets as raw bytes, text or tab-separated tables, and lists
 * asset directories or checks whether an asset exists. Each read first passes its path through
 * normalizePath, which turns backslashes into slashes and folds "dir/../" segments, so callers can
 * pass paths built relative to another asset. assetExists combines getParentPath, listAssets and
 * FileUtils.getFileName: it lists the parent directory and searches that list for the file name.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class AssetFiles {
	/**
	 * "/../"ともう一つ上のディレクトリ名("/"を除く文字列＋"/")で構成される部分をそれぞれ削除します。
	 * @param path 加工対象文字列を指定します。
	 * @return 加工済み文字列を返します。
	 */
	public static String normalizePath(String path) {
		String result = path.replace("\\", "/");
		Pattern pattern = Pattern.compile("[^/]+/\\.\\./");
		
		// The loop is needed because one replaceAll pass can leave new matches: "a/b/../../c"
		// becomes "a/../c" after the first pass and "c" after the second.
		while (pattern.matcher(result).find()) {
			result = result.replaceAll("[^/]+/\\.\\./", "");
		}
		
		return result;
	}

	public static void listAssets(Context context, String path, ArrayList paths) {
		AssetManager manager = context.getAssets();
		String[] assets = null;

		try {
			assets = manager.list(path);
		} catch (IOException e) {
			e.printStackTrace();
		}

		paths.clear();
		
		for (int i = 0; i < assets.length; i++) {
			paths.add(assets[i]);
		}
	}
	
	public static byte[] readAssetBytes(Context context, String path) throws IOException {
		String filePath = normalizePath(path);
		AssetManager manager = context.getAssets();
		// FileUtils.readBytes closes this stream once it has read to the end.
		InputStream stream = manager.open(filePath);
		// available()と一回のread()では全体を読めないことがあるため、終端まで読みます。
		return FileUtils.readBytes(stream);
	}

	/**
	 * アセットから文字列を取得します。
	 * @param context コンテキストを指定します。
	 * @param path 取得するアセット(ファイル)のパスを指定します。
	 * @return 取得した文字列を返します。
	 */
	public static String readAssetText(Context context, String path) throws IOException {
		String filePath = normalizePath(path);
		InputStream stream = context.getAssets().open(filePath);
		byte[] buffer = FileUtils.readBytes(stream);
		
		// Bytes are decoded with the platform default charset, not a named one.
		return new String(buffer);
	}

	public static String getParentPath(String path) {
		String parentPath = null;

		if (path == null) {
			return parentPath;
		}
		if (path.equals("")) {
			return parentPath;
		}

		path = normalizePath(path);

		// Example: "img/bg/a.png" gives "img/bg" with no trailing slash, "a.png" gives "" (the
		// assets root), and null or "" give null.
		int pos = path.lastIndexOf("/");
		
		if (pos < 0) {
			parentPath = "";
		} else {
			parentPath = path.substring(0, pos);
		}
		
		return parentPath;
	}
	
	public static boolean assetExists(Context context, String path) {
		ArrayList list = new ArrayList();
		// For a bare name such as "a.png" the parent is "", so the root of the assets is listed.
		listAssets(context, getParentPath(path), list);
		return list.indexOf(FileUtils.getFileName(path)) >= 0;
	}
	
	/**
	 * TSV形式のテーブルをアセットから読み込みます。
	 * @param context コンテキストを指定します。
	 * @param path テーブルのパスを指定します。
	 * @return テーブルの値を二次元の文字列の配列で返します。
	 */
	public static String[][] readAssetTable(Context context, String path) throws IOException {
		String filePath = normalizePath(path);
		InputStream stream = context.getAssets().open(filePath);
		// The reader uses the platform default charset.
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
		ArrayList list = new ArrayList();
		String line = null;
		
		while ((line = reader.readLine()) != null) {
			// String.split drops trailing empty fields, so rows can differ in length: "a", tab,
			// "b", tab, tab yields two cells, and an empty line yields one empty cell.
			list.add(line.split("\t"));
		}
		
		reader.close();
		stream.close();
		
		String[][] table = new String[list.size()][];
		
		for (int i = 0; i < list.size(); i++) {
			table[i] = (String[])list.get(i);
		}
		
		return table;
	}


}
