/*
 * Resolves a pending JavaScript confirm() as false when its native dialog is cancelled, so the
 * page's call returns instead of waiting.
 */
package obraria.meinandaao;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener implements DialogInterface.OnCancelListener {
    final ConfirmChromeClient owner;
    private final JsResult result;

    JsConfirmCancelListener(ConfirmChromeClient confirmChromeClient, JsResult result) {
        owner = confirmChromeClient;
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        result.cancel();
    }
}
