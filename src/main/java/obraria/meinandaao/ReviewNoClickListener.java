/*
 * Handles the No button of the review dialog. It stores reviewDispFlg as false so TitleScreen.show
 * skips the review prompt from then on, then closes the dialog. A failed commit is only logged,
 * and the in-memory flag is already false for this run.
 */
package obraria.meinandaao;

import android.app.Dialog;
import android.view.View;

import java.io.IOException;

class ReviewNoClickListener implements View.OnClickListener {
    // references
    final TitleScreen screen;
    private final Dialog dialog;

    ReviewNoClickListener(TitleScreen screen, Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        MainActivity.sePlayer.play(SoundEffect.sse01, 1, 0);
        try {
            MainActivity.advEngine.gameSettings.setReviewDispFlg(false);
        } catch (IOException e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }
}
