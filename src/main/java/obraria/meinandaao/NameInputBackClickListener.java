/*
 * Back button handler for name entry that hides the soft keyboard for the name field's window and
 * then returns through ScreenManager.goBack.
 */
package obraria.meinandaao;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class NameInputBackClickListener implements View.OnClickListener {
	final NameInputScreen screen;

	NameInputBackClickListener(NameInputScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		InputMethodManager inputMethodManager = (InputMethodManager) this.screen.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// This reads nameEdit, so NameInputScreen.show must have run before the button can be
		// tapped.
		inputMethodManager.hideSoftInputFromWindow(this.screen.nameEdit.getWindowToken(), 0);
		ScreenManager.goBack(this.screen.activity, true);
	}
}
