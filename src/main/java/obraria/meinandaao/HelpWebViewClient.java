/*
 * WebViewClient with default behaviour for the help WebView; it only keeps a reference to its
 * screen.
 */
package obraria.meinandaao;

import android.webkit.WebViewClient;

/**
 * Help画面処理
 */
class HelpWebViewClient extends WebViewClient {
    final HelpWebScreen screen;

    HelpWebViewClient(HelpWebScreen helpWebScreen) {
        screen = helpWebScreen;
    }
}
