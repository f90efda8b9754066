/*
 * Opens the in-game menu when the menu button is tapped, passing the engine's activity to
 * DialogManager.showMenu after the click sound.
 */
package app.adv.engine;

import android.util.Log;
import android.view.View;

import obraria.meinandaao.MainActivity;
import obraria.meinandaao.SoundEffect;

class MenuButtonListener implements View.OnClickListener {
	final AdvEngine owner;
	MenuButtonListener(AdvEngine pOwner) {
		owner = pOwner;
	}

	@Override
	public void onClick(View v) {
		Log.d("debug", "menuButton click !!!");
		MainActivity.sePlayer.play(SoundEffect.sse01);
		DialogManager.showMenu(owner.activity);
	}
}
