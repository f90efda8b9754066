/*
 * Opens named SharedPreferences files and their editors through the View's Context, using
 * MODE_PRIVATE when no mode is given. UuidProvider uses it to store and read its id.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

public class PreferenceHelper extends View {
	public PreferenceHelper(Context context) {
		super(context);
	}

	public SharedPreferences getPrefs(String name) {
		return getContext().getSharedPreferences(name, Activity.MODE_PRIVATE);
	}
	
	public SharedPreferences getPrefs(String name, int mode) {
		return getContext().getSharedPreferences(name, mode);
	}
	
	/**
	 * Changes made through the returned editor take effect only after commit or apply.
	 */
	public SharedPreferences.Editor getEditor(String name) {
		return getPrefs(name).edit();
	}

	public SharedPreferences.Editor getEditor(String name, int mode) {
		return getPrefs(name, mode).edit();
	}
	
}
