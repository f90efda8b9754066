/*
 * Plays the click sound and opens the options panel. The sound plays even when showOptionSetting
 * returns early because confirmDialog is already taken.
 */
package app.adv.engine;

import android.app.Activity;
import android.view.View;

import obraria.meinandaao.MainActivity;
import obraria.meinandaao.SoundEffect;

class Menu2Listener implements View.OnClickListener {
    private final Activity activity;

    Menu2Listener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.sePlayer.play(SoundEffect.sse01);
        OptionSettingDialog.showOptionSetting(activity);
    }
}
