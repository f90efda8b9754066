/*
 * No button of the JavaScript confirm dialog: plays the confirm sound and cancels the JsResult, so
 * the page's confirm() returns false.
 */
package obraria.meinandaao;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmNoListener implements DialogInterface.OnClickListener {
    final ConfirmChromeClient owner;
    private final JsResult result;

    JsConfirmNoListener(ConfirmChromeClient confirmChromeClient, JsResult result) {
        owner = confirmChromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        MainActivity.sePlayer.play(SoundEffect.sse01,1,0);
        result.cancel();
    }
}
