/*
 * Handles a tap on the text window while a line is still being typed out. It shows the rest of the
 * line at once, then removes the tap-catching button.
 */
package app.adv.engine;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.util.LayoutUtils;
import obraria.meinandaao.R;

class ConfirmTextListener implements View.OnClickListener {
	final AdvEngine owner;
	ConfirmTextListener(AdvEngine pOwner) {
		owner = pOwner;
	}

	@Override
	public void onClick(View v) {
		// If no text is pending, a repeat tap arrives after the line has finished. It is only
		// logged.
		if (!owner.pendingText.equalsIgnoreCase("")) {
			TextView textView = (TextView) owner.textWindow.findViewById(R.id.windowText);
			// Appends only the part from textCharIndex on, so the characters already on screen are
			// not shown twice.
			textView.setText(textView.getText() + owner.pendingText.substring(owner.textCharIndex));
		} else {
			Log.d("debug", "連打対策 : " + owner.pendingText.length());
		}
		// Clears the pending text even on the logged path, so any later tap takes the logged
		// branch.
		owner.pendingText = "";
		LayoutUtils.removeFromParent(owner.textWindowButton);
		owner.textWindowButton = null;
		System.gc();
	}
}
