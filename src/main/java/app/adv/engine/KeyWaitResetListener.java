package app.adv.engine;

import android.util.Log;
import android.view.View;

import app.util.LayoutUtils;

/**
 * Tap that ends a key wait. It clears the flag, the icon and the button.
 */
class KeyWaitResetListener implements View.OnClickListener {
	final AdvEngine owner;
	KeyWaitResetListener(AdvEngine pOwner) {
		owner = pOwner;
	}

	@Override
	public void onClick(View v) {
		owner.keyWaitFlag = false;
		LayoutUtils.removeFromParent(owner.keyWaitIcon);
		owner.keyWaitIcon = null;
		LayoutUtils.removeFromParent(owner.keyWaitButton);
		owner.keyWaitButton = null;
		// Slot 0 is the game in play; clearing its keyWaitFlag keeps a later save from holding the
		// wait.
		owner.saveData.frames[0].keyWaitFlag = false;
		System.gc();
		Log.d("debug", "keyWaitCore 0 : ( keyWaitFlag ) : " + owner.keyWaitFlag);
	}
}
