/*
 * Turns a back-key press on the backlog dialog into the same animated dismissal that its back
 * button performs.
 */
package app.adv.engine;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyDismissListener implements DialogInterface.OnKeyListener {
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Once the dismissal has started, the field is null, so later presses are ignored.
		if (DialogManager.confirmDialog != null) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				BacklogDialog.setBackButtonEnabled(false);
				BacklogDialog.animateDismissBacklog(dialog);
			}
		}
		// Returning false leaves the key unconsumed.
		return false;
	}
}
