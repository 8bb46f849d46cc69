/*
 * Lets the back key walk back through the WebView's page history instead of leaving right away.
 */
package com.elmevel.tonometer;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

final class WebViewBackKeyListener implements View.OnKeyListener {
    final WebViewActivity activity;
    private final WebView webView;

    WebViewBackKeyListener(WebViewActivity webViewActivity, WebView webView) {
        this.activity = webViewActivity;
        this.webView = webView;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Acts only on the key-down of BACK while history exists, so the matching key-up is not
        // consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            handled = true;
        }
        // Returning false leaves the event to the default handling.
        return handled;
    }
}
