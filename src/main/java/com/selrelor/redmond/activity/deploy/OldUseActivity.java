/*
 * Shows the localized explanation page from WebViewActivity.WebPage.WEB_EXPLAIN in a WebView, with
 * a title-bar image handled by OldUseInstructListener. OldUseWebViewClient receives the page's
 * navigation callbacks, and the inner ProgressWebChromeClient drives a progress bar while the page
 * loads.
 */
package com.selrelor.redmond.activity.deploy;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.CloseActivity;
import com.selrelor.redmond.activity.mine.WebViewActivity;

public class OldUseActivity extends CloseActivity {
	private WebView webView;
	private ProgressBar progressBar;

	@Override
	protected int getContentViewId() {
		return R.layout.a_old_use;
	}

	@Override
	protected void findViews() {
		webView = (WebView) findViewById(R.id.web_view);
		progressBar = (ProgressBar) findViewById(R.id.webview_prb);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void init() {
		titleView.setTitle(R.string.setting_explain);

		titleView.setBackBtn(R.string.back);
		titleView.setRightImage(R.drawable.img_title_instruct, new OldUseInstructListener(this));

		WebSettings webSettings = webView.getSettings();
		// JavaScript is enabled; wide viewport with overview mode starts the page zoomed out to
		// the screen width, and built-in zoom allows pinch zooming.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webView.setWebViewClient(new OldUseWebViewClient(this));
		webView.setWebChromeClient(new ProgressWebChromeClient(progressBar));
		webView.loadUrl(WebViewActivity.WebPage.WEB_EXPLAIN.getLocalizedExplainUrl());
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static CloseActivity.backPressed flag when this screen is destroyed.
		CloseActivity.backPressed = false;
	}

	/**
	 * Inner chrome client bound to one progress bar; only onProgressChanged adds behaviour, and
	 * every other override just calls super.
	 */
	public class ProgressWebChromeClient extends WebChromeClient {

		private ProgressBar progressBar;

		public ProgressWebChromeClient(ProgressBar pb) {
			this.progressBar = pb;
		}

		@Override
		public void onCloseWindow(WebView window) {
			super.onCloseWindow(window);
		}

		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
			return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The bar shows while loading and hides only at exactly 100; the value is still
			// written every time, so it is current when the bar shows again.
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
			}
			progressBar.setProgress(newProgress);
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedIcon(WebView view, Bitmap icon) {
			super.onReceivedIcon(view, icon);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

		@Override
		public void onRequestFocus(WebView view) {
			super.onRequestFocus(view);
		}

	}
}
