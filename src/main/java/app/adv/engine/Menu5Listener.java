/*
 * Plays the click sound and opens the backlog. BacklogDialog.show ignores the call while another
 * dialog occupies the confirmDialog slot.
 */
package app.adv.engine;

import android.app.Activity;
import android.view.View;

import obraria.meinandaao.MainActivity;
import obraria.meinandaao.SoundEffect;

class Menu5Listener implements View.OnClickListener {
    private final Activity activity;

    Menu5Listener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.sePlayer.play(SoundEffect.sse01);
        BacklogDialog.show(activity);
    }
}
