/*
 * WebView client that keeps link navigation inside the same WebView.
 */
package com.selrelor.redmond.activity.deploy;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class OldUseWebViewClient  extends WebViewClient {
    final OldUseActivity activity;

    OldUseWebViewClient(OldUseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Each requested URL is loaded into this view itself, and returning true tells WebView
        // that the app has handled the request.
        view.loadUrl(url);
        return true;
    }
}
