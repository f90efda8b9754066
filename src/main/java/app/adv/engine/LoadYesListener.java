package app.adv.engine;

import android.view.View;

import obraria.meinandaao.MainActivity;
import obraria.meinandaao.SoundEffect;

import java.io.IOException;

/**
 * Yes on the load confirm dialog; index is the source slot, 1 to 3.
 */
class LoadYesListener implements View.OnClickListener {
	private final int index;
	LoadYesListener(int i) {
		index = i;
	}

	@Override
	public void onClick(View arg0) {
		MainActivity.sePlayer.play(SoundEffect.sse01);
		// slot 0 holds the data currently in play
		MainActivity.advEngine.saveData.copyFrame(index, 0);
		try {
			// Slot 0 is written even if this fails; the load below reads slot 0 either way.
			MainActivity.advEngine.saveData.saveFrame(0);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Closes the confirm, load and menu dialogs and clears each static, so all of them can
		// open again later.
		MainActivity.advEngine.dialog.dismiss();
		MainActivity.advEngine.dialog = null;
		DialogManager.confirmDialog.dismiss();
		DialogManager.confirmDialog = null;
		DialogManager.menuDialog.dismiss();
		DialogManager.menuDialog = null;
		MainActivity.advEngine.resetState();
		// Return 0 means the script is an asset and 1 a downloaded file. Any other value leaves the
		// engine reset with no script opened.
		int rval = MainActivity.advEngine.loadSaveData(0);
		if (rval == 1 || rval == 0) {
			boolean isAsset = true;
			if (rval == 1) {
				isAsset = false;
			} else {
				if (rval == 0) {
					isAsset = true;
				}
			}
			// The loop starts only if the script opens.
			if (MainActivity.advEngine.openScript(isAsset)) {
				MainActivity.advEngine.startLoop();
			}
		}
	}
}
