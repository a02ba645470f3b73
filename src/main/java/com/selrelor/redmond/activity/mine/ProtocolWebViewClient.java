package com.selrelor.redmond.activity.mine;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.Logger;

class ProtocolWebViewClient extends WebViewClient {

    final WebView webView;
    final View textContent;

    ProtocolWebViewClient(ProtocolActivity activity) {
        this(activity.webView, activity.textContent);
    }

    /**
     * For any screen that shows a bundled page: its web view and the plain content that replaces
     * it when the page fails to load (may be null).
     */
    ProtocolWebViewClient(WebView webView, View textContent) {
        this.webView = webView;
        this.textContent = textContent;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning true stops the WebView from following any link, so the protocol page stays
        // shown.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

        Logger.d("加载出错", "---");
        // 显示错误页面
        webView.setVisibility(View.GONE);
        // textContent may be null, so the fallback text is shown only when it exists.
        if (textContent != null) {
            textContent.setVisibility(View.VISIBLE);
        }
    }

}
