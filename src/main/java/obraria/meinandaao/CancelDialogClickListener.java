/*
 * Handles the negative button of the web confirm alert that WeiboClickListener builds. It plays
 * the click sound and dismisses the alert without opening anything.
 */
package obraria.meinandaao;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final WeiboClickListener owner;

    CancelDialogClickListener(WeiboClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        MainActivity.sePlayer.play(SoundEffect.sse01, 1, 0);
        dialog.dismiss();
    }
}
