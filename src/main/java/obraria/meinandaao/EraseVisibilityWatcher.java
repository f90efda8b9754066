/*
 * Keeps the erase button in step with the text field: after each edit, empty text hides it
 * (INVISIBLE, so the layout keeps its space) and any other text shows it, while the other two
 * callbacks do nothing.
 */
package obraria.meinandaao;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

/**
 * Shows the erase button while the name field holds text.
 */
class EraseVisibilityWatcher implements TextWatcher {
	final NameInputScreen owner;
	private final Button eraseButton;

	EraseVisibilityWatcher(NameInputScreen owner, Button eraseButton) {
		this.owner = owner;
		this.eraseButton = eraseButton;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().equals("")) {
			eraseButton.setVisibility(View.INVISIBLE);
		} else {
			eraseButton.setVisibility(View.VISIBLE);
		}
	}
}
