/*
 * Handles the cancel dialog's confirm button. It stops the deploy configuration manager, returns
 * to MainActivity with the activities above it cleared, and resets the shared
 * CloseActivity.backPressed flag.
 */
package com.selrelor.redmond.activity.config;

import android.content.Intent;
import android.view.View;

import com.selrelor.redmond.activity.CloseActivity;
import com.selrelor.redmond.activity.MainActivity;

class BackToMainClickListener implements View.OnClickListener {
	final ConfigActivity activity;
	
	BackToMainClickListener(ConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.configManager.stop();
		Intent intent = new Intent(activity.context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		CloseActivity.backPressed = false;
	}

}
