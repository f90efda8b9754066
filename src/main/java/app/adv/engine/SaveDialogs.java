/*
 * Builds and closes the save screen and its confirm box. The full-screen save screen is kept in
 * DialogManager.confirmDialog, with a back button and three slot buttons. A slot tap locks those
 * buttons and opens a yes/no box in advEngine.dialog. The Yes and No handlers unlock the buttons
 * again. Closing the screen slides it out and leaves the dismissal to
 * SaveDismissAnimationListener. Every static method here except showSaveDialog reads
 * DialogManager.confirmDialog, so the screen must still be open when they are called.
 */
package app.adv.engine;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.util.DialogUtils;
import obraria.meinandaao.MainActivity;
import obraria.meinandaao.R;

public class SaveDialogs {

	public static void showSaveDialog(final Activity activity) {
		// While any screen sharing DialogManager.confirmDialog is open, this call does nothing.
		if (DialogManager.confirmDialog == null) {
			DialogManager.confirmDialog = DialogUtils.createDialog(activity, android.R.style.Theme_Panel, R.layout.save, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false, true);
			DialogManager.confirmDialog.findViewById(R.id.backButton).setOnClickListener(new SaveBackListener());
			DialogManager.confirmDialog.findViewById(R.id.saveFrame01Button).setOnClickListener(new SaveSlot1Listener(activity));
			DialogManager.confirmDialog.findViewById(R.id.saveFrame02Button).setOnClickListener(new SaveSlot2Listener(activity));
			DialogManager.confirmDialog.findViewById(R.id.saveFrame03Button).setOnClickListener(new SaveSlot3Listener(activity));
			DialogManager.confirmDialog.setOnKeyListener(new SaveKeyListener());
			((ViewGroup)DialogManager.confirmDialog.findViewById(android.R.id.content)).getChildAt(0).setAnimation(AnimationUtils.loadAnimation(activity, R.anim.transition_right_in));
			// true selects the save-mode slot display, where the load screen passes false.
			MainActivity.advEngine.displaySaveData(DialogManager.confirmDialog, true);
			DialogManager.confirmDialog.show();
		}
	}

	/**
	 * pSelectedSlot indexes saveData.frames directly, so it is expected to be 1 to 3. The box is
	 * reused if it exists, and its listeners are replaced so Yes writes the current slot.
	 */
	static void showSaveConfirm(final Activity activity, final int pSelectedSlot) {
		if (MainActivity.advEngine.dialog == null) {
			MainActivity.advEngine.dialog = DialogUtils.createDialog(activity, R.style.layoutDialog, R.layout.confirm_medium_dialog, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true, true);
		}
		TextView tv = (TextView) MainActivity.advEngine.dialog.findViewById(R.id.confirmText);
		
		// A slot counts as used if it has a title or a positive update time. An empty title with a
		// time of 0 gives the plain save prompt; either a title or a positive time gives the
		// overwrite prompt.
		if((MainActivity.advEngine.saveData.frames[pSelectedSlot].saveTitle.length() > 0) || (MainActivity.advEngine.saveData.frames[pSelectedSlot].lastUpdateMillis > 0)) {
			tv.setText(R.string.overwrite_confirm);
		} else {
			tv.setText(R.string.save_confirm);
		}
		
		MainActivity.advEngine.dialog.findViewById(R.id.yesButton).setOnClickListener(new SaveYesListener(pSelectedSlot));
		MainActivity.advEngine.dialog.findViewById(R.id.noButton).setOnClickListener(new SaveNoListener());
		MainActivity.advEngine.dialog.show();
	}

	/**
	 * Animates the screen's root view, so DialogManager.confirmDialog must still be set. The given
	 * DialogInterface is the one dismissed when the slide-out ends.
	 */
	static void animateDismissSave(final DialogInterface pDialogInterface) {
		// 自前で dialog を消す
		ViewGroup vg = ((ViewGroup)DialogManager.confirmDialog.findViewById(android.R.id.content));
		Animation animation = AnimationUtils.loadAnimation(DialogManager.confirmDialog.getContext(), R.anim.transition_right_out);
		animation.setAnimationListener(new SaveDismissAnimationListener(pDialogInterface));
		vg.getChildAt(0).startAnimation(animation);
	}


	/**
	 * Locks or unlocks all four buttons at once. The slot listeners lock them while the confirm
	 * box is up, and Yes or No unlocks them.
	 */
	static void setSaveButtonsEnabled(final boolean pEnabled) {
		DialogManager.confirmDialog.findViewById(R.id.backButton).setEnabled(pEnabled);
		DialogManager.confirmDialog.findViewById(R.id.saveFrame01Button).setEnabled(pEnabled);
		DialogManager.confirmDialog.findViewById(R.id.saveFrame02Button).setEnabled(pEnabled);
		DialogManager.confirmDialog.findViewById(R.id.saveFrame03Button).setEnabled(pEnabled);
	}
}
