/*
 * Back button for the WiFi setup page. It steps back in the WebView history, or finishes the
 * activity through callSuperFinish when there is none.
 */
package com.selrelor.redmond.activity;

import android.view.View;

class WifiBackClickListener implements View.OnClickListener {
	final WifiConfigActivity activity;
	WifiBackClickListener(WifiConfigActivity context){
		this.activity=context;
	}

	@Override
	public void onClick(View view) {
        if(activity.webView.canGoBack()){
            activity.webView.goBack();
        }else{
            WifiConfigActivity.callSuperFinish(activity);
        }
	}
}
