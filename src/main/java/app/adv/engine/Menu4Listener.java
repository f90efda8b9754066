/*
 * Plays the click sound and asks for the return-to-title confirmation. showConfirm ignores the
 * call if confirmDialog already holds a dialog.
 */
package app.adv.engine;

import android.app.Activity;
import android.view.View;

import obraria.meinandaao.MainActivity;
import obraria.meinandaao.SoundEffect;

class Menu4Listener implements View.OnClickListener {
    private final Activity activity;

    Menu4Listener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.sePlayer.play(SoundEffect.sse01);
        DialogManager.showConfirm(activity);
    }
}
