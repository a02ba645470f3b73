package com.selrelor.redmond.activity;

import android.view.View;

/**
 * Behaves the same as the confirm listener: cancel also sends message 0.
 */
class CancelDismissListener implements View.OnClickListener{
	final WifiConfigHandler h;
	CancelDismissListener(WifiConfigHandler h){
		this.h=h;
	}
	@Override
	public void onClick(View v) {
		h.activity.dialog.dismiss();
		h.activity.handler.sendEmptyMessage(0);
	}

}
