/*
 * Shows one of four bundled HTML pages in the activity's htmlView WebView, chosen by the PageId
 * given at construction. show() installs the view and chrome clients, turns on JavaScript, and
 * exposes a NativeBridge under the name _native. Only then does it load the page, so the page's
 * scripts can call native code from the start.
 */
package obraria.meinandaao;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Help画面処理
 */
public class HelpWebScreen implements Screen {
    Activity activity;
	private PageId page;

    public HelpWebScreen(Activity activity, PageId page) {
        this.activity = activity;
		this.page=page;
    }

	/**
	 * 対象となるページHTMLのURLを返します。
	 * @return 対象ページのURL、該当なしの場合はnull
	 */
	private String getPageUrl() {

		// Pages other than Help, Memory, HelpGuideTour and StartGuideTour leave this null.
		String url = null;

		if (PageId.Help == page) {
			url = "file:///android_asset/www/5000.html";
		} else if (PageId.Memory == page) {
			url = "file:///android_asset/www/3000.html";
		} else if (PageId.HelpGuideTour == page) {
			url = "file:///android_asset/www/7001.html";
		} else if (PageId.StartGuideTour == page) {
			url = "file:///android_asset/www/7000.html";
		}

		return url;
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public void show() {

        WebView webView = (WebView) activity.findViewById(R.id.htmlView);

        webView.setWebViewClient(new HelpWebViewClient(this));
        webView.setWebChromeClient(new ConfirmChromeClient(this));

        webView.setVerticalScrollbarOverlay( true );
        webView.setHorizontalScrollbarOverlay( true );

        WebSettings webSettings = webView.getSettings();
        // Required for the _native bridge calls and for the confirm() dialogs that
        // ConfirmChromeClient handles.
        webSettings.setJavaScriptEnabled(true);

        // JavascriptからNativeへの連携機能登録
        webView.addJavascriptInterface(new NativeBridge(activity), "_native");

        // 対象ページをロードする
        webView.loadUrl(getPageUrl());


    }
}
