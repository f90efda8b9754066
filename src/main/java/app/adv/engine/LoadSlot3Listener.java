/*
 * Asks for confirmation before loading save slot 3. It plays the click sound, then opens the
 * shared confirm box with index 3.
 */
package app.adv.engine;

import android.app.Activity;
import android.view.View;

import obraria.meinandaao.MainActivity;
import obraria.meinandaao.SoundEffect;

class LoadSlot3Listener implements View.OnClickListener {
	private final Activity activity;
	LoadSlot3Listener(Activity a) {
		activity = a;
	}

	@Override
	public void onClick(View arg0) {
		MainActivity.sePlayer.play(SoundEffect.sse01);
		LoadDialogs.showLoadConfirm(activity, 3);
	}
}
