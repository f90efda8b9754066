package obraria.meinandaao;

import android.app.Dialog;
import android.view.View;

/**
 * Starts a game from the title dialog, stopping the title music before switching to the ADV page.
 */
class StartAdvClickListener implements View.OnClickListener {
    final TitleScreen owner;
    private final Dialog dialog;

    StartAdvClickListener(TitleScreen titleScreen, Dialog dialog) {
        owner = titleScreen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MainActivity.sePlayer.play(SoundEffect.sse01, 1, 0);
        owner.stopTitleMusic();
        dialog.dismiss();
        // Set before the page switch so the engine sees the start state when the ADV page opens.
        MainActivity.advEngine.scriptState = 1;
        ScreenManager.show(owner.activity, PageId.ADV, false);
    }
}
