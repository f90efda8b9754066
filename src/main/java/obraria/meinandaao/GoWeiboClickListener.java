/*
 * Link button of the same dialog: plays the confirm sound and opens a fixed external page with an
 * ACTION_VIEW intent, leaving the dialog open.
 */
package obraria.meinandaao;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 微博へリンクボタン
 */
class GoWeiboClickListener implements View.OnClickListener {
    final WeiboConfirmDialog owner;
    private final Activity activity;

    GoWeiboClickListener(WeiboConfirmDialog weiboConfirmDialog, Activity activity) {
        owner = weiboConfirmDialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.sePlayer.play(SoundEffect.sse01);

        // 微博ページを表示する
        Uri uri = Uri.parse("http://social.example/gamepage");
        // ACTION_VIEW on an http URI lets the system pick a browser; startActivity throws
        // ActivityNotFoundException if no app can handle it.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);

    }
}
