package obraria.meinandaao;

import android.app.Dialog;
import android.view.View;

/**
 * Stops the title music, closes the continue dialog and opens the load screen.
 */
class LoadClickListener implements View.OnClickListener {
    // references
    final TitleScreen screen;
    private final Dialog dialog;

    LoadClickListener(TitleScreen screen, Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        MainActivity.sePlayer.play(SoundEffect.sse01, 1, 0);
        // The music stops before the dialog closes and before the screen changes.
        screen.stopTitleMusic();
        dialog.dismiss();

        ScreenManager.show(screen.activity, PageId.Load, true);
    }
}
