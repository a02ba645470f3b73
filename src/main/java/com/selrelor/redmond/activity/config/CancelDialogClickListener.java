/*
 * Opens the cancel-confirmation dialog when the cancel view is tapped; the dialog is built in
 * ConfigActivity.init, so it must already exist.
 */
package com.selrelor.redmond.activity.config;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
	final ConfigActivity activity;
	
	CancelDialogClickListener(ConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.show();
	}

}
