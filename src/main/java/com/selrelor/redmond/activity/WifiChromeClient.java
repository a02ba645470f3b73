/*
 * Copies each page title into the activity's title bar. A title containing the configurator's AP
 * host blanks the bar. Once the activity is marked finished, other titles leave it unchanged.
 */
package com.selrelor.redmond.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.robot.net.WifiConfigurator;

class WifiChromeClient extends WebChromeClient {
	final WifiConfigActivity activity;
	WifiChromeClient(WifiConfigActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if (title.contains(WifiConfigurator.AP_HOST)) {
			activity.titleView.setTitle("");
		}else if(!activity.finished){
			activity.titleView.setTitle(title);
		}
	}
}
