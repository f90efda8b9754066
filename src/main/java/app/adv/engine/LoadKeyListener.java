package app.adv.engine;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Gives the load screen the same back-key behaviour as its back button, acting only while
 * DialogManager.confirmDialog is still set.
 */
class LoadKeyListener implements DialogInterface.OnKeyListener {
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (DialogManager.confirmDialog != null) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				LoadDialogs.setLoadButtonsEnabled(false);
				LoadDialogs.animateDismissLoad(dialog);
			}
		}
		// The key is not consumed.
		return false;
	}
}
