/*
 * Shows a confirmation dialog built from the scenario confirm layout. The Dialog is created once
 * and reused across calls until a listener clears the field. The back key is disabled, so the user
 * can only leave through the two buttons. Each listener receives this instance, which gives it
 * access to the dialog.
 */
package obraria.meinandaao;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;

import app.util.DialogUtils;

public class ConfirmDialog {
	/**
	 * Set back to null by GoTitleListener after it dismisses the dialog, so the next show call
	 * builds a fresh Dialog.
	 */
	Dialog dialog = null;
	public void show(final Activity activity){
		if ( dialog == null ) {
			dialog = DialogUtils.createDialog( activity, R.style.layoutDialog,
					R.layout.scenario_dl_confirm_dialog, LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, false, true);
		}
		// ハードキーでのキャンセルを無効に
		DialogUtils.disableBackKey( dialog );
		
		dialog.findViewById(R.id.goTitleButton).setOnClickListener(new GoTitleListener(this, activity));
		dialog.findViewById(R.id.yesButton).setOnClickListener(new ScenarioStartClickListener(this, activity));
		dialog.show();
	}
}
