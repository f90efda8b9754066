/*
 * Attaches to the activity's yesButton a listener that opens a fixed store page; only the yes
 * button is bound here.
 */
package obraria.meinandaao;

import android.app.Activity;
import android.view.View;

/**
 * App用UrlButtonBinder
 *
 */
public class UrlButtonBinder {

	/**
	 * Yesボタンの処理登録
	 * @param activity ベースとなるActivity
	 */
	public void bindYesButton(Activity activity) {

		View yesButton = activity.findViewById(R.id.yesButton);
		yesButton.setOnClickListener(new UrlButtonClickListener(this, activity));

	}
}
