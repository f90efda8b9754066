/*
 * Handles the Help button on the title screen. It plays the click sound and shows the Help page,
 * passing true to ScreenManager.show as the Memory and Load handlers also do.
 */
package obraria.meinandaao;

import android.view.View;

class HelpClickListener implements View.OnClickListener {
    final TitleScreen screen;

    HelpClickListener(TitleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        MainActivity.sePlayer.play(SoundEffect.sse01, 1, 0);
        ScreenManager.show(screen.activity, PageId.Help, true);
    }
}
