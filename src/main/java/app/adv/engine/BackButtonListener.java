/*
 * Handles a tap on the back button of the backlog dialog held in DialogManager.confirmDialog: it
 * plays a click sound, disables that button so repeat taps do nothing, then starts the animated
 * dismissal.
 */
package app.adv.engine;

import android.view.View;

import obraria.meinandaao.MainActivity;
import obraria.meinandaao.R;
import obraria.meinandaao.SoundEffect;

class BackButtonListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		MainActivity.sePlayer.play(SoundEffect.sse01);
		DialogManager.confirmDialog.findViewById(R.id.backButton).setEnabled(false);
		BacklogDialog.animateDismissBacklog(DialogManager.confirmDialog);
	}
}
