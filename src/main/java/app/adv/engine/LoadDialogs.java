/*
 * Builds and closes the load screen and its confirm box. The full-screen load screen is kept in
 * DialogManager.confirmDialog, with a back button and three slot buttons. A slot tap opens a small
 * yes/no box kept in advEngine.dialog. Closing the screen locks its buttons, slides it out, and
 * lets the end-of-animation listener dismiss it. Every static method here except showLoadDialog
 * reads DialogManager.confirmDialog, so the screen must still be open when they are called.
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

public class LoadDialogs {

	public static void showLoadDialog(final Activity activity) {
		// The null check means that while a load, save or backlog screen is open, a second call
		// creates nothing.
		if (DialogManager.confirmDialog == null) {
			DialogManager.confirmDialog = DialogUtils.createDialog(activity, R.style.layoutDialog, R.layout.load, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false, true);
			DialogManager.confirmDialog.findViewById(R.id.backButton).setOnClickListener(new LoadBackListener());
			DialogManager.confirmDialog.findViewById(R.id.saveFrame01Button).setOnClickListener(new LoadSlot1Listener(activity));
			DialogManager.confirmDialog.findViewById(R.id.saveFrame02Button).setOnClickListener(new LoadSlot2Listener(activity));
			DialogManager.confirmDialog.findViewById(R.id.saveFrame03Button).setOnClickListener(new LoadSlot3Listener(activity));
			DialogManager.confirmDialog.setOnKeyListener(new LoadKeyListener());
			// false is passed here, where the save screen passes true, so the slots are shown for
			// loading.
			MainActivity.advEngine.displaySaveData(DialogManager.confirmDialog, false);
			((ViewGroup)DialogManager.confirmDialog.findViewById(android.R.id.content)).getChildAt(0).setAnimation(AnimationUtils.loadAnimation(activity, R.anim.transition_right_in));
			// The slide-in animation is attached before show(), so it plays as the screen first
			// appears.
			DialogManager.confirmDialog.show();
		}
	}

	/**
	 * Reuses an existing confirm box, but replaces its listeners on every call. This way Yes
	 * always loads the slot most recently tapped, for example 2 after a tap on the second slot.
	 */
	static void showLoadConfirm(final Activity activity, final int pSelectedSlot) {
		if (MainActivity.advEngine.dialog == null) {
			MainActivity.advEngine.dialog = DialogUtils.createDialog(activity, R.style.layoutDialog, R.layout.confirm_medium_dialog, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true, true);
		}
		TextView tv = (TextView) MainActivity.advEngine.dialog.findViewById(R.id.confirmText);
		tv.setText(R.string.load_confirm);
		MainActivity.advEngine.dialog.setOnCancelListener(new LoadCancelListener());
		MainActivity.advEngine.dialog.findViewById(R.id.yesButton).setOnClickListener(new LoadYesListener(pSelectedSlot));
		MainActivity.advEngine.dialog.findViewById(R.id.noButton).setOnClickListener(new LoadNoListener());
		MainActivity.advEngine.dialog.show();
	}

	/**
	 * Animates the screen's root view, so DialogManager.confirmDialog must still be set when this
	 * runs. The DialogInterface passed in is the one dismissed when the animation finishes.
	 */
	static void animateDismissLoad(final DialogInterface pDialogInterface) {
		// 自前で dialog を消す
		ViewGroup vg = ((ViewGroup)DialogManager.confirmDialog.findViewById(android.R.id.content));
		Animation animation = AnimationUtils.loadAnimation(DialogManager.confirmDialog.getContext(), R.anim.transition_right_out);
		animation.setAnimationListener(new DialogDismissListener(pDialogInterface));
		vg.getChildAt(0).startAnimation(animation);
	}


	/**
	 * Sets all four buttons together. Disabling them during the slide-out stops a slot or back tap
	 * from landing on a closing screen.
	 */
	static void setLoadButtonsEnabled(final boolean pEnabled) {
		DialogManager.confirmDialog.findViewById(R.id.backButton).setEnabled(pEnabled);
		DialogManager.confirmDialog.findViewById(R.id.saveFrame01Button).setEnabled(pEnabled);
		DialogManager.confirmDialog.findViewById(R.id.saveFrame02Button).setEnabled(pEnabled);
		DialogManager.confirmDialog.findViewById(R.id.saveFrame03Button).setEnabled(pEnabled);
	}
}
