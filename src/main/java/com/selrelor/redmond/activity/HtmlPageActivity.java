/*
 * Shows the page whose URL comes in the "intent_str" extra in a WebView. The WebView has
 * JavaScript, a wide viewport fitted to the screen and zoom enabled, and it loads without the
 * cache. On Android 5.0 and later it also allows mixed content in compatibility mode. Page
 * progress goes to an HtmlChromeClient, and the WebView is torn down when the screen is destroyed.
 */
package com.selrelor.redmond.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.selrelor.redmond.R;

public class HtmlPageActivity extends BaseActivity {
	ProgressBar progressBar;
	private WebView webView;
	private String url = "";

	@Override
	protected int getContentViewId() {
		return R.layout.activity_html_page;
	}

	@Override
	protected void findViews() {
		webView = (WebView) findViewById(R.id.web_view);
		progressBar = (ProgressBar) findViewById(R.id.mall_webview_prb);
	}

	@Override
	protected void init() {
		// Without extras the URL keeps its initial value.
		if(getIntent().getExtras() != null)
			url = getIntent().getExtras().getString("intent_str","");
		titleView.setBackBtn(null);
		initWebView();
	}

	@Override
	protected void setListener() {

	}

	@Override
	public void ServiceConnected() {

	}

	@Override
	public void ServiceDisconnected() {

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// Any setup or load failure is printed and not thrown, so the screen still opens.
		try {
			WebSettings settings = webView.getSettings();
			
			settings.setJavaScriptEnabled(true);
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);

			settings.setBuiltInZoomControls(true);
			settings.setSupportZoom(true);

			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			    // android 5.0以上默认不支持Mixed Content
			    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
			webView.setWebChromeClient(new HtmlChromeClient(this));
			webView.loadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy, and the field is cleared so the destroyed
        // WebView is not used again.
        webView.removeAllViews();
	    webView.destroy();
        webView = null;
    }
}
