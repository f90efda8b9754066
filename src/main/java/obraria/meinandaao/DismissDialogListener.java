/*
 * Clicking a view bound to it plays the sse01 sound effect and then dismisses the Dialog passed to
 * its constructor.
 */
package obraria.meinandaao;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements android.view.View.OnClickListener {
	/**
	 * このクラスのインスタンスがメンバにいる親クラスのインスタンス参照。
	 */
	final NameInputScreen owner;
	private final Dialog dialog;

	DismissDialogListener(NameInputScreen owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		MainActivity.sePlayer.play(SoundEffect.sse01, 1, 0);
		dialog.dismiss();
	}
}
