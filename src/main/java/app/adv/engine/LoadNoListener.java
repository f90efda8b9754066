package app.adv.engine;

import android.view.View;

import obraria.meinandaao.MainActivity;
import obraria.meinandaao.SoundEffect;

/**
 * No on the load confirm dialog. It only closes the dialog; the slot buttons were never disabled.
 */
class LoadNoListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		MainActivity.sePlayer.play(SoundEffect.sse01);
		// Like the close listener, this needs engine.dialog set, and clearing it lets another
		// dialog open.
		MainActivity.advEngine.dialog.dismiss();
		MainActivity.advEngine.dialog = null;
	}
}
