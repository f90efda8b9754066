/*
 * Handles the Later button of the review dialog. It plays the click sound and closes the dialog,
 * and leaves reviewDispFlg set so TitleScreen asks again after another 20 start-ups.
 */
package obraria.meinandaao;

import android.app.Dialog;
import android.view.View;

class ReviewLaterClickListener implements View.OnClickListener {
    // references
    final TitleScreen screen;
    private final Dialog dialog;

    ReviewLaterClickListener(TitleScreen screen, Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        MainActivity.sePlayer.play(SoundEffect.sse01, 1, 0);
        dialog.dismiss();
    }
}
