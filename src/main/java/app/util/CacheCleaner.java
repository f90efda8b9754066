/*
 * Deletes the app's cache directory and everything in it, including MusicPlayer's decrypted
 * tracks.
 */
package app.util;

import android.content.Context;

public class CacheCleaner {

	public static void clearAppCache(Context context) {
		FileUtils.deleteRecursive(context.getCacheDir());
	}

}
