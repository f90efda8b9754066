/*
 * Prepares the shared adventure engine held in MainActivity and starts its script loop according
 * to scriptState. State 0 creates fresh save data and opens the language-specific opening script.
 * State 1 loads save slot 0 and opens the script it points to. State 2 only restarts the loop.
 * Before any of these paths, show() resets the engine and initializes it on the mainLayout view,
 * and openScript turns the engine's location flag into an asset-or-document choice before starting
 * the loop.
 */
package obraria.meinandaao;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import app.util.DeviceInfo;

import java.io.IOException;

public class AdvViewSetting implements Screen {
	private Activity activity = null;

	public AdvViewSetting(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void show() {
		Log.d("debug", "ADVViewSetting # setViewDetail 0");
		// When no engine exists, the call only logs and nothing is set up or started.
		if (MainActivity.advEngine != null) {
			Log.d("debug", "ADVViewSetting # setViewDetail 1");
			MainActivity.advEngine.resetState();

			int screenWidth = DeviceInfo.getScreenWidth(activity);
			int screenHeight = DeviceInfo.getScreenHeight(activity);

			// エンジン初期化。
			MainActivity.advEngine.initialize((ViewGroup) activity.findViewById(R.id.mainLayout), screenWidth, screenHeight);

			// Any scriptState other than 0, 1 or 2 leaves the engine initialized but does not
			// start the loop.
			if (MainActivity.advEngine.scriptState == 0) { // はじめから

				// 言語別に、はじめから用のスクリプトファイル名を変更
				if (DeviceInfo.getLanguage().equalsIgnoreCase("ja")) {
					// Only ja, zh-CN and zh-TW change scriptPath; other languages or other Chinese
					// regions keep whatever path the engine already holds.
					MainActivity.advEngine.scriptPath = "scenario/adv/sc0001_start_ja.enc";
				} else if (DeviceInfo.getLanguage().equalsIgnoreCase("zh")) {
					if (DeviceInfo.getCountry().equalsIgnoreCase("CN")) {
						MainActivity.advEngine.scriptPath = "scenario/adv/sc0001_start_zh-rCN.enc";
					} else if (DeviceInfo.getCountry().equalsIgnoreCase("TW")) {
						MainActivity.advEngine.scriptPath = "scenario/adv/sc0001_start_zh-rTW.enc";
					}
				}

				// セーブデータを新規作成。
				try {
					// Slot 0 is created before the script is opened, and a write failure is only
					// logged, so the script still opens.
					MainActivity.advEngine.saveData.createNew(0);
				} catch (IOException e) {
					e.printStackTrace();
				}

				// スクリプトの場所を調べて開く。
				openScript(MainActivity.advEngine.whereIsScript(MainActivity.advEngine.scriptPath));
			} else if (MainActivity.advEngine.scriptState == 1) { // つづきから
				// セーブデータを読み込む。
				int scriptLocation = MainActivity.advEngine.loadSaveData(0);
				// スクリプトを開く。
				openScript(scriptLocation);
			} else if (MainActivity.advEngine.scriptState == 2) {
				// ADVのループ処理を再開。
				try {
					MainActivity.advEngine.gameSettings.setContinueDispFlg(true);
				} catch (IOException e) {
					e.printStackTrace();
				}
				MainActivity.advEngine.startLoop();
			}
		} else {
			Log.d("debug", "advEngine is null !!!");
		}
	}

	/**
	 * スクリプトを開く。
	 * @param position スクリプトがアセットにあるのかドキュメントにあるのかのフラグ。
	 */
	private void openScript(int position) {
		// スクリプトがアセットにあるのか、ドキュメントにあるのかを調べる。
		boolean b_isAsset;

		// Position 0 means the asset bundle and 1 means document storage; any other value is
		// logged as not found and the loop is not started.
		if (position == 0) {
			b_isAsset = true;
		} else if (position == 1) {
			b_isAsset = false;
		} else {
			Log.d("debug", "advEngine script not found !!!");
			return;
		}

		// スクリプトを開く。
		boolean b_isValidScript = MainActivity.advEngine.openScript(b_isAsset);

		// スクリプトに異常があるかを判定。
		if (b_isValidScript) {
			Log.d("debug", "advEngine script open success !!!");

			// ADVのループ処理を開始。
			try {
				MainActivity.advEngine.gameSettings.setContinueDispFlg(true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			MainActivity.advEngine.startLoop();
		} else {
			Log.d("debug", "advEngine script open error !!!");
		}
	}
}
