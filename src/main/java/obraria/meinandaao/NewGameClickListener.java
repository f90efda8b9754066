/*
 * Handles the restart button in the continue dialog. It plays the click sound and either asks for
 * confirmation first or starts a new game at once.
 */
package obraria.meinandaao;

import android.view.View;

class NewGameClickListener implements View.OnClickListener {
    // references
    final TitleScreen screen;

    NewGameClickListener(TitleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        MainActivity.sePlayer.play(SoundEffect.sse01, 1, 0);
        // With continueDispFlg set, a confirm dialog opens, and its Yes handler repeats the else
        // branch below.
        if (MainActivity.advEngine.gameSettings.getContinueDispFlg()) {
            screen.createConfirmDialog().show();
        } else {
            screen.stopTitleMusic();
            // continueDialog is not null here, because this listener is attached only inside the
            // dialog that createContinueDialog built and stored there.
            screen.continueDialog.dismiss();

            MainActivity.advEngine.scriptState = 0;
            ScreenManager.show(screen.activity, PageId.ADV, false);

        }
    }
}
