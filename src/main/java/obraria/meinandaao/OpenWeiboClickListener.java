/*
 * Handles the positive button of the web confirm alert. It plays the click sound, opens a fixed
 * web address from the title activity, and then dismisses the alert.
 */
package obraria.meinandaao;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenWeiboClickListener implements DialogInterface.OnClickListener {
    final WeiboClickListener owner;

    OpenWeiboClickListener(WeiboClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        MainActivity.sePlayer.play(SoundEffect.sse01, 1, 0);
        Uri uri = Uri.parse("http://e.weibo.com/example");
        // ACTION_VIEW with an http URI lets the system choose an app, such as a browser, to open
        // it.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        owner.screen.activity.startActivity(intent);
        dialog.dismiss();
    }
}
