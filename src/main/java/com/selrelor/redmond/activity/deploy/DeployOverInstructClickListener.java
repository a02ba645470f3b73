/*
 * Click listener that opens DeployInstructActivity from the owning DeployOverActivity's context,
 * passing no extras and ignoring which view was clicked.
 */
package com.selrelor.redmond.activity.deploy;

import android.view.View;

import app.util.ActivityNavigator;

class DeployOverInstructClickListener implements View.OnClickListener {

	final DeployOverActivity activity;

	DeployOverInstructClickListener(DeployOverActivity deployOverActivity) {
		activity = deployOverActivity;
	}

	@Override
	public void onClick(View v) {
		ActivityNavigator.open(activity.context, DeployInstructActivity.class);
	}
}
