package com.selrelor.redmond.activity.mine;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link the page opens inside the screen's own WebView.
 */
class UrlOverrideClient extends WebViewClient {
    final WebViewActivity activity;

    UrlOverrideClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
