/*
 * Handles the load screen's back button by raising the shared MainActivity.reopenContinueDialog
 * flag and then returning to the previous screen through ScreenManager.
 */
package obraria.meinandaao;

import android.view.View;

/**
 * Load画面用Backボタン処理
 */
class BackButtonClickListener implements View.OnClickListener {
    /**
     * Sets reopenContinueDialog and goes back.
     */
    final LoadScreen screen;

    BackButtonClickListener(LoadScreen loadScreen) {
        screen = loadScreen;
    }

    @Override
    public void onClick(View view) {
        MainActivity.reopenContinueDialog = true;
        ScreenManager.goBack(screen.activity, true);
    }
}
