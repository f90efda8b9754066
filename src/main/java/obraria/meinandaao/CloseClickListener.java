/*
 * Handles the close button of the continue dialog. It plays the click sound and dismisses the
 * dialog, so the player stays on the title screen.
 */
package obraria.meinandaao;

import android.app.Dialog;
import android.view.View;

class CloseClickListener implements View.OnClickListener {
    // references
    final TitleScreen screen;
    private final Dialog dialog;

    CloseClickListener(TitleScreen screen, Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        MainActivity.sePlayer.play(SoundEffect.sse01, 1, 0);
        dialog.dismiss();
    }
}
