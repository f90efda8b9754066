/*
 * Object exposed to page JavaScript as _native by HelpWebScreen, answering string queries and
 * navigation requests by key. getFlag and getInfo map known keys to string values. go maps a key
 * to a PageId and asks ScreenManager to show it, and goBack returns to the previous screen.
 * Unrecognised keys give "0" from getFlag, null from getInfo, and the Title page from go.
 */
package obraria.meinandaao;

import android.app.Activity;

import app.util.DeviceInfo;

/**
 * Native機能連携を行う
 */
public class NativeBridge {

	// --- JavaScriptから参照される -----

	/** OS区分キー */
	private final String osKey = "os";
	/** 言語区分(JRE)キー */
	private final String languageKey = "language";
	/** 画面幅(Density依存:物理ピクセル÷dpi)Key */
	private final String dprWidthKey = "dprWidth";

	/** ゲームへの初回遷移時に名前入力画面を表示するかの区分Key */
	private final String nameInputKey = "name_input";

	/** 名前編集画面へのアクセス */
	private final String nameEditKey = "name_edit";

	/** OptionSettingへの遷移共通Key */
	private final String optionKey = "option";
	/** memory画面へ遷移時のthumbnail画像表示ページを管理 */
	private final String memoryThumbnailKey = "memory_thumbnail";

	/** Android固定値 */
	private final String osValue = "2";

	private Activity activity;

	public NativeBridge(Activity activity) {
		this.activity = activity;
	}

	public String getFlag(String key) {

		// Default for every key other than name_input, and for name_input while the stored first
		// name is still empty.
		String value = "0";

		if (key.equals(nameInputKey)) {
			// 未だ名前入力できていない場合は"0"、一度でも名前入力した場合は常に"1"
			if (!MainActivity.advEngine.gameSettings.getMyCharaFirstName().equals("")) {
				value = "1";
			}
		}

		return value;
	}

	public String getInfo(String key) {

		String value;

		if (key.equals(osKey)) {
			value = osValue;
		} else if (key.equals(languageKey)) {
			// Joins language and country with -r; for example, language zh and country CN give
			// zh-rCN.
			value = DeviceInfo.getLanguage() + "-r" + DeviceInfo.getCountry();
		} else if (key.endsWith(dprWidthKey)) {
			value = String.valueOf(DeviceInfo.getScreenWidth(activity) / DeviceInfo.getDensity(activity));
		} else {
			value = null;
		}

		return value;
	}

	public void go(String key) {
		PageId pageId;

		if (key.equals(optionKey)) {
			pageId = PageId.OptionSetting;
		} else if (key.equals(nameEditKey)) {
			pageId = PageId.NameEdit;
		} else if (key.indexOf(memoryThumbnailKey) != -1) {
			if (key.equals("memory_thumbnail_1")) {
				pageId = PageId.MemoryThumbnail_1;
			} else if (key.equals("memory_thumbnail_2")) {
				pageId = PageId.MemoryThumbnail_2;
			} else if (key.equals("memory_thumbnail_3")) {
				pageId = PageId.MemoryThumbnail_3;
			} else if (key.equals("memory_thumbnail_4")) {
				pageId = PageId.MemoryThumbnail_4;
			} else if (key.equals("memory_thumbnail_5")) {
				pageId = PageId.MemoryThumbnail_5;
			} else {
				// 想定外
				pageId = PageId.Title;
			}
		} else if (key.equals(nameInputKey)) {
			pageId = PageId.NameInput;
		} else {
			// 想定外
			pageId = PageId.Title;
		}

		// Every branch above assigns pageId, so this single show call covers all keys.
		ScreenManager.show(activity, pageId, true);
	}

	public void goBack() {
		ScreenManager.goBack(activity, true);
	}

}
