/*
 * Closes the save screen at the end of its slide-out animation.
 */
package app.adv.engine;

import android.content.DialogInterface;
import android.view.animation.Animation;

class SaveDismissAnimationListener implements Animation.AnimationListener {
	private final DialogInterface dialog;
	SaveDismissAnimationListener(DialogInterface pDialog) {
		dialog = pDialog;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		// Dismisses the dialog captured at construction, because the shared field was cleared at
		// the start of the animation.
		dialog.dismiss();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// 何もしない
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Clearing the field here makes the save screen's back-key handler ignore presses made
		// during the slide-out.
		DialogManager.confirmDialog = null;
	}
}
