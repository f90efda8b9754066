/*
 * Yes button of the JavaScript confirm dialog: plays the confirm sound and confirms the JsResult,
 * so the page's confirm() returns true.
 */
package obraria.meinandaao;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmYesListener implements DialogInterface.OnClickListener {
    final ConfirmChromeClient owner;
    private final JsResult result;

    JsConfirmYesListener(ConfirmChromeClient confirmChromeClient, JsResult result) {
        owner = confirmChromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        MainActivity.sePlayer.play(SoundEffect.sse01,1,0);
        result.confirm();
    }
}
