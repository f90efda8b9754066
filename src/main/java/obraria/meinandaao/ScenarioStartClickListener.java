package obraria.meinandaao;

import android.app.Activity;
import android.view.View;

import app.util.DeviceInfo;
import app.util.UuidProvider;

import java.io.IOException;

/**
 * Starts the download of the next script, which is not on the device, from the confirm dialog.
 * OkClickListener opens scriptPath once the download is in.
 */
class ScenarioStartClickListener implements View.OnClickListener{
	final ConfirmDialog confirmDialog;
	private final Activity activity;
	
	ScenarioStartClickListener(ConfirmDialog confirmDialog, Activity activity){
		this.confirmDialog = confirmDialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MainActivity.sePlayer.play( SoundEffect.sse01 );
		// Needs confirmDialog.dialog set; clearing it lets the dialog be shown again.
		confirmDialog.dialog.dismiss();
		confirmDialog.dialog = null;
		// Set before the download so that the download and OkClickListener use the same path.
		MainActivity.advEngine.scriptPath = MainActivity.advEngine.nextScriptPath;
		try {
			String key = new UuidProvider(activity, MainActivity.appPrefsName).getUUID();
			// With "zh" and "CN" this gives "zh-rCN".
			String lang = DeviceInfo.getLanguage() + "-r" + DeviceInfo.getCountry();
			MainActivity.networkClient.downloadScenario(MainActivity.advEngine.scriptPath, key, lang, MainActivity.appDataDirPath);
		} catch (IOException e) {
			e.printStackTrace();
			// A failure to open the download gets the same retry dialog as a bad status.
			MainActivity.networkClient.showDownloadError();
		}
	}
}
