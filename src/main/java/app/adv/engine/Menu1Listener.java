/*
 * Menu button handler that plays the click sound, then calls SaveDialogs.showSaveDialog with the
 * activity captured when showMenu attached it.
 */
package app.adv.engine;

import android.app.Activity;
import android.view.View;

import obraria.meinandaao.MainActivity;
import obraria.meinandaao.SoundEffect;

class Menu1Listener implements View.OnClickListener {
    private final Activity activity;

    Menu1Listener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.sePlayer.play(SoundEffect.sse01);
        SaveDialogs.showSaveDialog(activity);
    }
}
