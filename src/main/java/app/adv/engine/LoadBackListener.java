/*
 * Handles the back button of the load screen: it locks every button and slides the screen out.
 */
package app.adv.engine;

import android.view.View;

class LoadBackListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		LoadDialogs.setLoadButtonsEnabled(false);
		LoadDialogs.animateDismissLoad(DialogManager.confirmDialog);
	}
}
