/*
 * Handles the back button of a ScenarioNetworkClient dialog. It plays the click sound, dismisses
 * and clears the client's current dialog, then goes back one screen.
 */
package obraria.meinandaao;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    // references
    final ScenarioNetworkClient manager;

    DismissClickListener(ScenarioNetworkClient manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        MainActivity.sePlayer.play(SoundEffect.sse01);
        manager.dialog.dismiss();
        // Cleared after dismissal, as DownloadThread also does with the same field.
        manager.dialog = null;
        ScreenManager.goBack(manager.activity, false);
    }
}
