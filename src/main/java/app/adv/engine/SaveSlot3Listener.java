/*
 * Starts saving into slot 3. The screen's buttons are locked before the confirm box opens, so
 * another slot tap cannot open a second prompt; Yes or No unlocks them.
 */
package app.adv.engine;

import android.app.Activity;
import android.view.View;

import obraria.meinandaao.MainActivity;
import obraria.meinandaao.SoundEffect;

class SaveSlot3Listener implements View.OnClickListener {
	private final Activity activity;
	SaveSlot3Listener(Activity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		MainActivity.sePlayer.play(SoundEffect.sse01);
		SaveDialogs.setSaveButtonsEnabled(false);
		SaveDialogs.showSaveConfirm(activity, 3);
	}
}
