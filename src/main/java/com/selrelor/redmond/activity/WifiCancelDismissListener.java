package com.selrelor.redmond.activity;

import android.view.View;

class WifiCancelDismissListener implements View.OnClickListener{
	final WifiWebViewClient h;
	WifiCancelDismissListener(WifiWebViewClient h){
		this.h=h;
	}
	@Override
	public void onClick(View v) {
		// Same as the OK listener: cancel also sends message 0.
		h.activity.dialog.dismiss();
		h.activity.handler.sendEmptyMessage(0);
	}

}
