/*
 * Handles No in the save confirm box. The box is nulled so the next slot tap builds a fresh one,
 * and the slot buttons locked by the slot listener are unlocked.
 */
package app.adv.engine;

import android.view.View;

import obraria.meinandaao.MainActivity;
import obraria.meinandaao.SoundEffect;

class SaveNoListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		MainActivity.sePlayer.play(SoundEffect.sse01);
		MainActivity.advEngine.dialog.dismiss();
		MainActivity.advEngine.dialog = null;
		SaveDialogs.setSaveButtonsEnabled(true);
	}
}
