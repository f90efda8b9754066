/*
 * On the confirm dialog's title button, it plays a sound and dismisses the dialog. It then clears
 * the dialog field so the next show rebuilds it, and returns through ScreenManager.goBack.
 */
package obraria.meinandaao;

import android.app.Activity;
import android.view.View;

class GoTitleListener implements View.OnClickListener{
	final ConfirmDialog confirmDialog;
	private final Activity activity;
	
	GoTitleListener(ConfirmDialog confirmDialog, Activity activity){
		this.confirmDialog = confirmDialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MainActivity.sePlayer.play( SoundEffect.sse01 );
		confirmDialog.dialog.dismiss();
		confirmDialog.dialog = null;
		ScreenManager.goBack( activity, true );
	}
}
