/*
 * Feeds WebView load progress and page titles into HtmlPageActivity's progress bar and title view.
 */
package com.selrelor.redmond.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.util.Logger;

class HtmlChromeClient extends WebChromeClient {
    final HtmlPageActivity activity;

    HtmlChromeClient(HtmlPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView w, int newProgress) {
        Logger.debug("\u5f53\u524d\u8fdb\u5ea6\uff1a",""+newProgress);
        // Progress is capped at 100 before it is set. The bar is hidden at 100 or above and is not
        // made visible again here for a later load.
        activity.progressBar.setProgress(newProgress<100 ? newProgress : 100);
        if (newProgress >= 100) {
            activity.progressBar.setVisibility(View.GONE);
        }
        super.onProgressChanged(w, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView webView, String s) {
        super.onReceivedTitle(webView, s);
        activity.titleView.setTitle(s);
    }
}
