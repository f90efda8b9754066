/*
 * Gives the save screen the same back-key behaviour as its back button.
 */
package app.adv.engine;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SaveKeyListener implements DialogInterface.OnKeyListener {
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Acts only while DialogManager.confirmDialog is set, so one press starts at most one
		// slide-out.
		if (DialogManager.confirmDialog != null) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				SaveDialogs.setSaveButtonsEnabled(false);
				SaveDialogs.animateDismissSave(dialog);
			}
		}
		// The key is not consumed.
		return false;
	}
}
