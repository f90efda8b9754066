/*
 * Replaces the WebView's JavaScript confirm() with a native dialog that has yes and no buttons.
 * The page's call resolves through one of three listeners: yes confirms, no cancels, and
 * cancelling the dialog also cancels.
 */
package obraria.meinandaao;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Help画面処理
 */
class ConfirmChromeClient extends WebChromeClient {
    final HelpWebScreen screen;

    ConfirmChromeClient(HelpWebScreen helpWebScreen) {
        screen = helpWebScreen;
    }

    @Override
    public boolean onJsConfirm(WebView view,
                               String url,
                               String message,
                               JsResult result) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(screen.activity);
        dialog.setTitle(R.string.confirm);
        dialog.setIcon(android.R.drawable.ic_menu_info_details);
        // ダイアログ文章
        dialog.setMessage(message);
        // Cancelable, so the back key fires the cancel listener below, which resolves the confirm
        // as false.
        dialog.setCancelable(true);

        dialog.setPositiveButton(R.string.yes, new JsConfirmYesListener(this, result));
        dialog.setNegativeButton(R.string.no, new JsConfirmNoListener(this, result));
        // Cancel処理
        dialog.setOnCancelListener(new JsConfirmCancelListener(this, result));
        // Returning true below tells the WebView that this handler owns the dialog, so the page's
        // confirm() waits until one of the three listeners resolves result.
        dialog.show();

        // 別のListenerでHTML側の処理を行いたい場合はreturn false;
        return true;
    }
}
