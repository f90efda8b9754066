/*
 * Yes button bound by YesNoButtonBinder: plays the confirm sound and opens a fixed web address in
 * whatever app handles ACTION_VIEW, while the paired no button sends the player to Title.
 */
package obraria.meinandaao;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Yesボタン押下でストアページを開く
 */
class YesButtonUrlClickListener implements View.OnClickListener {
    final YesNoButtonBinder owner;
    private final Activity activity;

    YesButtonUrlClickListener(YesNoButtonBinder yesNoButtonBinder, Activity activity) {
        owner = yesNoButtonBinder;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.sePlayer.play(SoundEffect.sse01);
        Uri uri = Uri.parse("http://android.myapp.com/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
