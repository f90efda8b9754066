/*
 * Asks for confirmation before loading save slot 1. Slot 0 holds the game in play, so the visible
 * slots are numbered 1 to 3.
 */
package app.adv.engine;

import android.app.Activity;
import android.view.View;

import obraria.meinandaao.MainActivity;
import obraria.meinandaao.SoundEffect;

class LoadSlot1Listener implements View.OnClickListener {
	private final Activity activity;
	LoadSlot1Listener(Activity a) {
		activity = a;
	}

	@Override
	public void onClick(View arg0) {
		MainActivity.sePlayer.play(SoundEffect.sse01);
		LoadDialogs.showLoadConfirm(activity, 1);
	}
}
