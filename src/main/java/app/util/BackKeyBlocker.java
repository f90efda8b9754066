/*
 * Installed on a dialog by DialogUtils.disableBackKey, onKey ignores keyCode and event and answers
 * the same for every key.
 */
package app.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

// すべてのキー入力を処理済みとして扱い、キー操作でダイアログが閉じられないようにします。
class BackKeyBlocker implements DialogInterface.OnKeyListener {
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}
}
