/*
 * Ends skip mode when the full-screen overlay button is tapped, through the engine's
 * restoreSkipButton.
 */
package app.adv.engine;

import android.view.View;

class SkipActionListener implements View.OnClickListener {
	final SkipButtonListener parent;
	SkipActionListener(SkipButtonListener pParent) {
		parent = pParent;
	}

	@Override
	public void onClick(View v) {
		parent.owner.restoreSkipButton();
	}
}
