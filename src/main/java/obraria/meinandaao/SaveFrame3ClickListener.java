/*
 * Slot 3 button of the load screen: plays the confirm sound and opens the load confirmation for
 * save frame 3.
 */
package obraria.meinandaao;

import android.view.View;

/**
 * Load_Save03
 */
class SaveFrame3ClickListener implements View.OnClickListener {
    final LoadScreen screen;

    SaveFrame3ClickListener(LoadScreen loadScreen) {
        screen = loadScreen;
    }

    @Override
    public void onClick(View view) {
        MainActivity.sePlayer.play(SoundEffect.sse01);
        screen.showLoadConfirm(3);
    }
}
