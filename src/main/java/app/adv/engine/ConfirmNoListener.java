/*
 * Answers no to the return-to-title question: plays the click sound, closes the confirmation and
 * frees its slot, leaving the menu open.
 */
package app.adv.engine;

import android.view.View;

import obraria.meinandaao.MainActivity;
import obraria.meinandaao.SoundEffect;

class ConfirmNoListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        MainActivity.sePlayer.play(SoundEffect.sse01);
        DialogManager.confirmDialog.dismiss();
        DialogManager.confirmDialog = null;
    }
}
