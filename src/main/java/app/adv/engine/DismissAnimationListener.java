/*
 * Closes a dialog when its slide-out animation ends.
 */
package app.adv.engine;

import android.content.DialogInterface;
import android.view.animation.Animation;

class DismissAnimationListener implements Animation.AnimationListener {
	private final DialogInterface dialog;
	DismissAnimationListener(DialogInterface pDialog) {
		dialog = pDialog;
	}

	/**
	 * Dismisses the dialog passed in, not DialogManager.confirmDialog, because that field is
	 * already null by this point.
	 */
	@Override
	public void onAnimationEnd(Animation arg0) {
		dialog.dismiss();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// 何もしない
	}

	/**
	 * Frees the shared slot as soon as the animation starts. From then on, back-key handlers that
	 * check it for null ignore further presses.
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		DialogManager.confirmDialog = null;
	}
}
