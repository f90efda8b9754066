/*
 * Finishes a choice once the chosen button's animation has played out.
 */
package app.adv.engine;

import android.util.Log;
import android.view.animation.Animation;

class ShowSelectAnimationListener implements Animation.AnimationListener {
	final ShowSelectListener parent;
	ShowSelectAnimationListener(ShowSelectListener pParent) {
		parent = pParent;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		Log.d("debug", "showSelect 3 : onAnimationEnd !!!");
		// Moves selectFlag from the 5 set at the tap to 6. The skip and menu buttons stay
		// untappable until then, and are made clickable again here.
		parent.owner.selectFlag = 6;
		parent.owner.skipButton.setClickable(true);
		parent.owner.menuButton.setClickable(true);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// 何もしない
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// 何もしない
	}
}
