/*
 * Keeps links followed in the activity's WebView inside that view: it loads the URL itself and
 * returns true to mark the load handled.
 */
package com.elmevel.tonometer;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebViewActivityClient extends WebViewClient {
    WebViewActivityClient(WebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    final WebViewActivity activity;
}
