package app.adv.engine;

import android.view.View;

import app.util.DialogUtils;
import obraria.meinandaao.MainActivity;
import obraria.meinandaao.R;
import obraria.meinandaao.SoundEffect;

import java.io.IOException;

/**
 * Yes on the save confirm dialog; index is the target slot, 1 to 3.
 */
class SaveYesListener implements View.OnClickListener {
	private final int index;
	SaveYesListener(int i) {
		index = i;
	}

	@Override
	public void onClick(View v) {
		MainActivity.sePlayer.play(SoundEffect.sjin01);
		MainActivity.advEngine.dialog.dismiss();
		MainActivity.advEngine.dialog = null;
		// Enables the buttons before writing, so the screen stays usable even if the write fails.
		SaveDialogs.setSaveButtonsEnabled(true);
		// slot 0 holds the data currently in play
		MainActivity.advEngine.saveData.copyFrame(0, index);
		try {
			// On an IOException the slot list is not refreshed and the player is told, but the
			// in-memory copy already holds the data.
			MainActivity.advEngine.saveData.saveFrame(index);
			MainActivity.advEngine.displaySaveData(DialogManager.confirmDialog, true);
		} catch (IOException e) {
			e.printStackTrace();
			DialogUtils.showToast(v.getContext(), v.getContext().getString(R.string.save_error));
		}
	}
}
