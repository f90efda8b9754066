/*
 * Binds the activity's yesButton to open a fixed web address and its noButton to return to Title;
 * both ids must exist in the current layout.
 */
package obraria.meinandaao;

import android.app.Activity;
import android.view.View;

/**
 * App用YesNoButtonBinder
 *
 */
public class YesNoButtonBinder {

	/**
	 * yes,noボタンの処理登録
	 * @param activity ベースとなるActivity
	 */
	public void bindYesNoButtons(Activity activity) {

		View yesButton = activity.findViewById(R.id.yesButton);
		yesButton.setOnClickListener(new YesButtonUrlClickListener(this, activity));

        View noButton = activity.findViewById(R.id.noButton);
        noButton.setOnClickListener(new NoButtonClickListener(this, activity));

	}
}
