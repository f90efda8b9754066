/*
 * Starts skip mode. It sets skipMode, clears any key wait and removes its icon. It swaps the skip
 * button to a frame animation and lays a transparent full-screen button over the root layout. A
 * tap anywhere on that overlay reaches SkipActionListener, which calls restoreSkipButton.
 */
package app.adv.engine;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.util.LayoutUtils;
import obraria.meinandaao.MainActivity;
import obraria.meinandaao.R;
import obraria.meinandaao.SoundEffect;

class SkipButtonListener implements View.OnClickListener {
	final AdvEngine owner;
	SkipButtonListener(AdvEngine pOwner) {
		owner = pOwner;
	}

	@Override
	public void onClick(View v) {
		Log.d("debug", "skipButton click !!!");
		MainActivity.sePlayer.play(SoundEffect.sse01);
		owner.skipMode = true;
		owner.keyWaitFlag = false;
		// The skip button is made untappable so a second tap cannot start skip mode again while it
		// is active.
		owner.skipButton.setClickable(false);
		LayoutUtils.removeFromParent(owner.keyWaitIcon);
		owner.keyWaitIcon = null;
		owner.skipButton.setBackgroundResource(R.anim.skip);
		// getBackground() returns the drawable just set from R.anim.skip. The cast assumes that
		// resource is an animation list.
		AnimationDrawable frameAnimation = (AnimationDrawable) owner.skipButton.getBackground();
		frameAnimation.start();
		System.gc();
		owner.autoButton = new Button(owner.activity);
		// An alpha of 00 makes the overlay invisible while it still receives taps.
		owner.autoButton.setBackgroundColor(Color.parseColor("#00ffffff"));
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		owner.autoButton.setOnClickListener(new SkipActionListener(this));
		// Added last with MATCH_PARENT, so it covers the whole root layout and stops taps from
		// reaching the views beneath.
		owner.rootLayout.addView(owner.autoButton, layoutParams);
	}
}
