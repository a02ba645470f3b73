/*
 * Drives the WiFi setup WebView. A URL containing wifi_cfg_ok marks setup as finished and leads to
 * a ConfigDoneDialog. Other links load in the same view. The status bar and title bar switch
 * between a white style on the start URL and the primary style on any other page, and a load error
 * steps back in history.
 */
package com.selrelor.redmond.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrelor.redmond.R;
import com.selrelor.redmond.view.dialog.ConfigDoneDialog;

import app.util.StatusBarTint;

class WifiWebViewClient extends WebViewClient {
	final WifiConfigActivity activity;
	final String url;
	final StatusBarTint statusBar;
	WifiWebViewClient(WifiConfigActivity activity,String url,StatusBarTint statusBar){
		this.activity=activity;
		this.url = url;
		this.statusBar = statusBar;
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		if(!url.contains("wifi_cfg_ok")){
			return super.shouldInterceptRequest(view, url);
		}
		return null;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true for both branches keeps every navigation inside this WebView.
		if(url.contains("wifi_cfg_ok")){
			activity.dialog=new ConfigDoneDialog(activity);
			activity.dialog.setOkListener(new WifiOkDismissListener(this));
			activity.dialog.setCancelListener(new WifiCancelDismissListener(this));
			activity.dialog.show();
		}else{
			view.loadUrl(url);
		}
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The finished flag makes message 1 go out at most once. After that, page starts skip the
		// superclass call.
		if(url.contains("wifi_cfg_ok")&&!activity.finished){
			activity.finished = true;
			activity.handler.sendEmptyMessage(1);
		}else if(!activity.finished){
			super.onPageStarted(view, url, favicon);
		}
		
		// Exact match with the start URL picks the white style and hides the left button. Any
		// other URL picks the primary style and shows it.
		if(url.equals(this.url)){
			statusBar.setTintResource(R.color.colorPrimaryDarkWhite);
			activity.titleView.setLeftBtnVisibility(View.GONE);
			activity.titleView.setTitleBackground(R.color.colorPrimaryWhite,false);
		}else{
			statusBar.setTintResource(R.color.colorPrimaryDark);
			activity.titleView.setLeftBtnVisibility(View.VISIBLE);
			activity.titleView.setTitleBackground(R.color.colorPrimary,true);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.webView.goBack();
	}
}
