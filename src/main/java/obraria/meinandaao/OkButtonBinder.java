/*
 * Attaches to the activity's okButton a listener that finishes the activity; the button must exist
 * in the current layout, or findViewById returns null.
 */
package obraria.meinandaao;

import android.app.Activity;
import android.view.View;

/**
 * App用OkButtonBinder
 *
 */
public class OkButtonBinder {

	/**
	 * Okボタンの処理登録
	 * @param activity ベースとなるActivity
	 */
	public void bindOkButton(Activity activity) {

		View okButton = activity.findViewById(R.id.okButton);
		okButton.setOnClickListener(new OkButtonClickListener(this, activity));

	}
}
