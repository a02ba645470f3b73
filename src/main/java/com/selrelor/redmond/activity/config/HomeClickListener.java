/*
 * Returns to the main screen from the success screen; CLEAR_TOP with SINGLE_TOP removes the
 * activities above an existing MainActivity and hands that instance the intent instead of creating
 * a new one.
 */
package com.selrelor.redmond.activity.config;

import android.content.Intent;
import android.view.View;

import com.selrelor.redmond.activity.MainActivity;

class HomeClickListener implements View.OnClickListener {
	final ConfigSuccessActivity activity;

	HomeClickListener(ConfigSuccessActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}
}
