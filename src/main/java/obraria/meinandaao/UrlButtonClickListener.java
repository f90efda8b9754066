/*
 * Yes button bound by UrlButtonBinder: plays the confirm sound and opens a fixed web address with
 * an ACTION_VIEW intent, leaving the current activity and screen unchanged.
 */
package obraria.meinandaao;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Yesボタン押下でストアページを開く
 */
class UrlButtonClickListener implements View.OnClickListener {
    final UrlButtonBinder owner;
    private final Activity activity;

    UrlButtonClickListener(UrlButtonBinder urlButtonBinder, Activity activity) {
        owner = urlButtonBinder;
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
