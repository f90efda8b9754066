/*
 * Title button of the link dialog: plays the confirm sound, dismisses the dialog, clears the
 * owner's reference, and then goes back through ScreenManager.
 */
package obraria.meinandaao;

import android.app.Activity;
import android.view.View;

/**
 * TITLEに戻るボタン
 */
class GoTitleClickListener implements View.OnClickListener {
    final WeiboConfirmDialog owner;
    private final Activity activity;

    GoTitleClickListener(WeiboConfirmDialog weiboConfirmDialog, Activity activity) {
        owner = weiboConfirmDialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.sePlayer.play(SoundEffect.sse01);
        owner.dialog.dismiss();
        // Cleared so that the owner's next show() builds a fresh dialog instead of reusing this
        // one.
        owner.dialog = null;
        // Titleへ戻す
        ScreenManager.goBack(activity, true);

    }
}
