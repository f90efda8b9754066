/*
 * No button of the load confirmation: plays the sound, dismisses the dialog, and clears
 * screen.loadDialog so the next slot tap builds a new dialog.
 */
package obraria.meinandaao;

import android.view.View;

/**
 * Loadダイアログの「いいえ」ボタン
 */
class LoadConfirmNoListener implements View.OnClickListener {
    final LoadScreen screen;

    LoadConfirmNoListener(LoadScreen loadScreen) {
        screen = loadScreen;
    }

    @Override
    public void onClick(View view) {
        MainActivity.sePlayer.play(SoundEffect.sse01);
        screen.loadDialog.dismiss();
        screen.loadDialog = null;
    }
}
