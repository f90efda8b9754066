/*
 * Handles the Memory button on the title screen. It plays the click sound and shows the Memory
 * page, passing true to ScreenManager.show as the Help and Load handlers also do.
 */
package obraria.meinandaao;

import android.view.View;

class MemoryClickListener implements View.OnClickListener {
    // references
    final TitleScreen screen;

    MemoryClickListener(TitleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        MainActivity.sePlayer.play(SoundEffect.sse01, 1, 0);
        ScreenManager.show(screen.activity, PageId.Memory, true);

    }
}
