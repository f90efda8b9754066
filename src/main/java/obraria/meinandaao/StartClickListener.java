/*
 * Handles the start button on the title screen. Without save data it shows the start guide tour;
 * otherwise it opens the continue dialog.
 */
package obraria.meinandaao;

import android.view.View;

class StartClickListener implements View.OnClickListener {
    // references
    final TitleScreen screen;

    StartClickListener(TitleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        MainActivity.sePlayer.play(SoundEffect.sse01, 1, 0);
        // no save data yet: start the guide tour
        if (MainActivity.advEngine.saveData.frames[0].lastUpdateMillis <= 0) {
            ScreenManager.show(screen.activity, PageId.StartGuideTour, true);
            // Here the music stops after the page change, while the other handlers that leave the
            // title stop it first.
            screen.stopTitleMusic();
        } else {
            // Kept on the screen so that NewGameClickListener and ConfirmRestartClickListener can
            // dismiss it later.
            screen.continueDialog = screen.createContinueDialog();
            screen.continueDialog.show();
        }
    }
}
