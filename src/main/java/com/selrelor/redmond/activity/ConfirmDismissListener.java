package com.selrelor.redmond.activity;

import android.view.View;

/**
 * Closes the dialog first, then sends message 0 to the activity handler.
 */
class ConfirmDismissListener implements View.OnClickListener{
	final WifiConfigHandler owner;
	ConfirmDismissListener(WifiConfigHandler owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.activity.dialog.dismiss();
		owner.activity.handler.sendEmptyMessage(0);
	}
}
