/*
 * Ends the activity when its OK button is pressed, with no sound and no ScreenManager navigation;
 * owner is stored but not read.
 */
package obraria.meinandaao;

import android.app.Activity;
import android.view.View;

/**
 * Okボタン押下でActivityを終了する
 */
class OkButtonClickListener implements View.OnClickListener {
    final OkButtonBinder owner;
    private final Activity activity;

    OkButtonClickListener(OkButtonBinder okButtonBinder, Activity activity) {
        owner = okButtonBinder;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
