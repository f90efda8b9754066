/*
 * Keeps one random UUID in a private preferences file named by the caller, under the key "uuid".
 * getOrCreateUuid returns the stored value, or creates, stores and returns a new one when none is
 * stored. getUUID asks for lowercase.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.util.UUID;

public class UuidProvider extends View {
	private String prefsName = "";
	private final int prefsMode = Activity.MODE_PRIVATE;
	
	public UuidProvider(Context context, String prefsName) {
		super(context);
		this.prefsName = prefsName;
	}

	public String createAndStoreUuid(boolean upperCase) throws IOException {
		String uuid = UUID.randomUUID().toString();
		
		if (upperCase == true) {
			uuid = uuid.toUpperCase();
		}

		PreferenceHelper helper = new PreferenceHelper(getContext());
		SharedPreferences.Editor editor = helper.getEditor(prefsName, prefsMode);
		
		editor.putString("uuid", uuid);

		// commit writes synchronously and reports success, so a failed write becomes an
		// IOException rather than an id that was never saved.
		boolean committed = editor.commit();
		
		if (committed == false) {
			Log.d("debug", "UUIDの書き込みに失敗: " + uuid);
			throw new IOException("UUID write error: " + uuid);
		} else {
			Log.d("debug", "UUIDの書き込みに成功: " + uuid);
		}
		
		return uuid;
	}
	
	public String getOrCreateUuid(boolean upperCase) throws IOException {
		PreferenceHelper helper = new PreferenceHelper(getContext());
		SharedPreferences prefs = helper.getPrefs(prefsName, prefsMode);
		String uuid = prefs.getString("uuid", "");
		
		// An absent key reads as the default "", so a missing value and an empty one both lead to
		// creation. upperCase matters only then, and a stored id keeps the case it was saved with.
		if (uuid.equals("") == true) {
			uuid = createAndStoreUuid(upperCase);
		}
		
		return uuid;
	}
	
	public String getUUID() throws IOException {
		return getOrCreateUuid(false);
	}

}
