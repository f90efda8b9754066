package obraria.meinandaao;

import android.view.View;

/**
 * Restarts the scenario download with the same id, key, language and path as the failed attempt.
 */
class RetryClickListener implements View.OnClickListener {
    // references
    final ScenarioNetworkClient manager;

    RetryClickListener(ScenarioNetworkClient manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        MainActivity.sePlayer.play(SoundEffect.sse01);
        manager.dialog.dismiss();
        manager.dialog = null;
        try {
            manager.downloadScenario(
                    manager.scenarioId, manager.scenarioKey, manager.languageId, manager.scenarioBasePath);
        } catch (final Exception e) {
            // A failure to restart shows the error dialog again, to retry or go back.
            e.printStackTrace();
            manager.showDownloadError();
        }
    }
}
