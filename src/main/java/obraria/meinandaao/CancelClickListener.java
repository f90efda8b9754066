/*
 * Handles the No button of the restart confirm dialog. It plays the click sound and closes only
 * that dialog, so the continue dialog underneath stays open.
 */
package obraria.meinandaao;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    // references
    final TitleScreen screen;
    private final Dialog dialog;

    CancelClickListener(TitleScreen screen, Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        MainActivity.sePlayer.play(SoundEffect.sse01, 1, 0);
        dialog.dismiss();
    }
}
