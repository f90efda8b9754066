/*
 * Closes the engine's single dialog with a click sound, clears advEngine.dialog, then calls
 * LoadDialogs.setLoadButtonsEnabled(true) for the load screen's buttons.
 */
package app.adv.engine;

import android.view.View;

import obraria.meinandaao.MainActivity;
import obraria.meinandaao.SoundEffect;

class LoadConfirmCloseListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        MainActivity.sePlayer.play(SoundEffect.sse01);
        MainActivity.advEngine.dialog.dismiss();
        MainActivity.advEngine.dialog = null;

        LoadDialogs.setLoadButtonsEnabled(true);
    }
}
