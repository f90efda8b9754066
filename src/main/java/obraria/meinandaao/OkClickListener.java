/*
 * Handles the OK button of a ScenarioNetworkClient dialog. It dismisses the dialog, makes newSlot
 * the selected slot, and records that slot in save frame 0. It then gives the engine a fresh
 * MarkupLexer and opens the script.
 */
package obraria.meinandaao;

import android.app.Dialog;
import android.view.View;

import app.markup.MarkupLexer;

class OkClickListener implements View.OnClickListener {
    // references
    final ScenarioNetworkClient manager;
    private final Dialog dialog;

    OkClickListener(ScenarioNetworkClient manager, Dialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        MainActivity.sePlayer.play(SoundEffect.sse01);
        dialog.dismiss();
        MainActivity.advEngine.selectedSlot = MainActivity.advEngine.newSlot;
        // Reads selectedSlot, so it must come after the assignment above.
        MainActivity.advEngine.saveData.frames[0].slotNo = MainActivity.advEngine.selectedSlot;
        // Replaced before openScript runs, so no reader left over from an earlier script is used.
        MainActivity.advEngine.aReader = new MarkupLexer();
        // The ADV screen opens only when openScript succeeds; the KPI event is sent either way.
        if (MainActivity.advEngine.openScript(false)) {
            // New-game paths set 0; this path sets 2 before showing ADV.
            MainActivity.advEngine.scriptState = 2;
            ScreenManager.show(manager.activity, PageId.ADV, false);
        }
        manager.sendKpiInBackground(10, 0, "");
    }
}
