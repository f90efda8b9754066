/*
 * Slot 1 button of the load screen: plays the confirm sound and opens the load confirmation for
 * save frame 1.
 */
package obraria.meinandaao;

import android.view.View;

/**
 * Load_Save01
 */
class SaveFrame1ClickListener implements View.OnClickListener {
    final LoadScreen screen;

    SaveFrame1ClickListener(LoadScreen loadScreen) {
        screen = loadScreen;
    }

    @Override
    public void onClick(View view) {
        MainActivity.sePlayer.play(SoundEffect.sse01);
        screen.showLoadConfirm(1);
    }
}
