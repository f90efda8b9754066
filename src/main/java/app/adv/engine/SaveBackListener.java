/*
 * Handles the back button of the save screen: it locks every button and slides the screen out.
 */
package app.adv.engine;

import android.view.View;

class SaveBackListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		SaveDialogs.setSaveButtonsEnabled(false);
		SaveDialogs.animateDismissSave(DialogManager.confirmDialog);
	}
}
