/*
 * Handles the submit button of NameInputScreen. A non-empty name is stored as the player
 * character's first name, and the app then returns from the screen or moves on to the ADV screen,
 * depending on the owner's page id. An empty name shows a dialog instead. The soft keyboard is
 * hidden in every case.
 */
package obraria.meinandaao;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.IOException;

class SubmitInputListener implements View.OnClickListener {
	/**
	 * このクラスのインスタンスがメンバにいる親クラスのインスタンス参照。
	 */
	final NameInputScreen owner;

	SubmitInputListener(NameInputScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		MainActivity.sePlayer.play(SoundEffect.sse01, 1, 0);
		// 入力された名前を取得
		String name = owner.nameEdit.getText().toString();

		// 入力名称チェック
		if (!name.equals("")) {
			// 入力値を保存。
			try {
				// Backslashes are removed before saving, so a\b is stored as ab.
				MainActivity.advEngine.gameSettings.setMyCharaFirstName(name.replace("\\", ""));
			} catch (IOException e) {
				e.printStackTrace();
			}

			// 元の画面にもどる
			if (PageId.NameEdit == owner.screen) {
				// Opened from the NameEdit page, the screen goes back; otherwise scriptState is
				// reset to 0 so the ADV screen starts a new game.
				ScreenManager.goBack(owner.activity, true );
			} else {
				MainActivity.advEngine.scriptState = 0;
				ScreenManager.show(owner.activity, PageId.ADV, false);
			}
			// The KPI report is sent only after a successful submit, not when the empty-name
			// dialog is shown.
			MainActivity.networkClient.sendKpiInBackground(4, -1, null);
		} else {
			// 名前が空の場合はダイアログを表示。
			owner.createNameDialog().show();
		}

		InputMethodManager inputMethodManager = (InputMethodManager) owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(owner.nameEdit.getWindowToken(), 0);
	}
}
