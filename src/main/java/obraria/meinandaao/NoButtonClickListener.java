/*
 * No button bound by YesNoButtonBinder: plays the confirm sound and shows the Title page through
 * ScreenManager.
 */
package obraria.meinandaao;

import android.app.Activity;
import android.view.View;

/**
 * Noボタン押下でTitle画面へ遷移する
 */
class NoButtonClickListener implements View.OnClickListener {
    final YesNoButtonBinder owner;
    private final Activity activity;

    NoButtonClickListener(YesNoButtonBinder yesNoButtonBinder, Activity activity) {
        owner = yesNoButtonBinder;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        MainActivity.sePlayer.play(SoundEffect.sse01);

        ScreenManager.show(activity, PageId.Title, false);
    }
}
