/*
 * Slot 2 button of the load screen: plays the confirm sound and opens the load confirmation for
 * save frame 2.
 */
package obraria.meinandaao;

import android.view.View;

/**
 * Load_Save02
 */
class SaveFrame2ClickListener implements View.OnClickListener {
    final LoadScreen screen;

    SaveFrame2ClickListener(LoadScreen loadScreen) {
        screen = loadScreen;
    }

    @Override
    public void onClick(View view) {
        MainActivity.sePlayer.play(SoundEffect.sse01);
        screen.showLoadConfirm(2);
    }
}
