/*
 * Dismisses the activity's dialog, then sends empty message 0 to the activity's handler.
 */
package com.selrelor.redmond.activity;

import android.view.View;

class CancelDismissListener implements View.OnClickListener{
	final WifiConfigHandler owner;
	CancelDismissListener(WifiConfigHandler owner){
		this.owner=owner;
	}
	@Override
	public void onClick(View v) {
		owner.activity.dialog.dismiss();
		owner.activity.handler.sendEmptyMessage(0);
	}

}
