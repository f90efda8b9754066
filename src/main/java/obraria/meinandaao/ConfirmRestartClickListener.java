/*
 * Handles the Yes button of the restart confirm dialog. It runs the same new-game steps as
 * NewGameClickListener's direct path, once the player has confirmed.
 */
package obraria.meinandaao;

import android.app.Dialog;
import android.view.View;

class ConfirmRestartClickListener implements View.OnClickListener {
    // references
    final TitleScreen screen;
    private final Dialog dialog;

    ConfirmRestartClickListener(TitleScreen screen, Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        MainActivity.sePlayer.play(SoundEffect.sse01, 1, 0);
        screen.stopTitleMusic();
        dialog.dismiss();

        // The confirm dialog sits over the continue dialog, so both must be closed before the ADV
        // page is shown.
        screen.continueDialog.dismiss();

        // Resets scriptState to 0 before showing ADV, the same value the direct new-game path
        // sets.
        MainActivity.advEngine.scriptState = 0;
        ScreenManager.show(screen.activity, PageId.ADV, false);

    }
}
