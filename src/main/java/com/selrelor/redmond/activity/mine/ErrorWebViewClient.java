package com.selrelor.redmond.activity.mine;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.Logger;

/**
 * A page that fails to load (for example a missing bundled HTML file) is replaced by the screen's
 * local content.
 */
class ErrorWebViewClient extends WebViewClient {

    final XmlActivity activity;

    ErrorWebViewClient(XmlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.d("加载出错", failingUrl);
        activity.webView.setVisibility(View.GONE);
        if (activity.localContent != null) {
            activity.localContent.setVisibility(View.VISIBLE);
        }
    }
}
