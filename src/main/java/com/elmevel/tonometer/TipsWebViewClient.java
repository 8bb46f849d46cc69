/*
 * Keeps links clicked in the tips page inside the same WebView: it loads the URL itself and
 * returns true to mark the load handled.
 */
package com.elmevel.tonometer;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class TipsWebViewClient extends WebViewClient {
    TipsWebViewClient(TipsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    final TipsFragment fragment;
}
