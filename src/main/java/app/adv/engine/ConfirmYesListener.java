package app.adv.engine;

import android.view.View;

import obraria.meinandaao.MainActivity;
import obraria.meinandaao.ScriptState;
import obraria.meinandaao.SoundEffect;

class ConfirmYesListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        MainActivity.sePlayer.play(SoundEffect.sse01);
        DialogManager.confirmDialog.dismiss();
        DialogManager.confirmDialog = null;

        // Both slots are cleared before returning to the title, so no dialog outlives the script.
        DialogManager.menuDialog.dismiss();
        DialogManager.menuDialog = null;

        // Sounds are released and the state is set to goTitle before closeScript and dispatch,
        // which then act on that state.
        MainActivity.advEngine.releaseSounds();
        MainActivity.advEngine.engineState.state = ScriptState.goTitle;	// タイトルに戻る
        MainActivity.advEngine.closeScript();
        MainActivity.advEngine.engineState.dispatch();
    }
}
