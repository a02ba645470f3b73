/*
 * Click listener that opens DeployWriteWifiActivity, where a network name and security type are
 * typed in, from DeploySelectWifiActivity.
 */
package com.selrelor.redmond.activity.deploy;

import android.view.View;

import app.util.ActivityNavigator;

class DeploySelectWifiClickListener implements View.OnClickListener {

	final DeploySelectWifiActivity activity;

	DeploySelectWifiClickListener(DeploySelectWifiActivity deploySelectWifiActivity) {
		activity = deploySelectWifiActivity;
	}

	@Override
	public void onClick(View v) {
		ActivityNavigator.open(activity.context, DeployWriteWifiActivity.class);
	}
}
