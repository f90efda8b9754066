/*
 * Closes the menu with a click sound, but does nothing while a sub-dialog holds confirmDialog.
 * Clearing menuDialog makes the next showMenu build a fresh dialog.
 */
package app.adv.engine;

import android.view.View;

import obraria.meinandaao.MainActivity;
import obraria.meinandaao.SoundEffect;

class CloseMenuListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        if (DialogManager.confirmDialog != null)
            return;

        MainActivity.sePlayer.play(SoundEffect.sse01);
        DialogManager.menuDialog.dismiss();
        DialogManager.menuDialog = null;
    }
}
