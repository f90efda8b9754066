/*
 * Menu button handler that plays the click sound, then calls LoadDialogs.showLoadDialog with the
 * activity captured when showMenu attached it.
 */
package app.adv.engine;

import android.app.Activity;
import android.view.View;

import obraria.meinandaao.MainActivity;
import obraria.meinandaao.SoundEffect;

class Menu3Listener implements View.OnClickListener {
    private final Activity activity;

    Menu3Listener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.sePlayer.play(SoundEffect.sse01);
        LoadDialogs.showLoadDialog(activity);
    }
}
