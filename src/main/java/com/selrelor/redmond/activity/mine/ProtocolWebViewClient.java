package com.selrelor.redmond.activity.mine;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.Logger;

class ProtocolWebViewClient extends WebViewClient {

    final ProtocolActivity activity;

    ProtocolWebViewClient(ProtocolActivity activity) {
        this.activity = activity;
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
        activity.webView.setVisibility(View.GONE);
        // textContent may be null, so the fallback text is shown only when it exists.
        if (activity.textContent != null) {
            activity.textContent.setVisibility(View.VISIBLE);
        }
    }

}
