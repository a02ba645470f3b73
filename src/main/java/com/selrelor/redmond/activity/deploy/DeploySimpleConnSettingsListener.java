/*
 * Opens the system Wi-Fi settings screen for a result, so the return arrives in
 * DeploySimpleConnActivity under request code 1010.
 */
package com.selrelor.redmond.activity.deploy;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class DeploySimpleConnSettingsListener implements View.OnClickListener {

	final DeploySimpleConnActivity activity;

	DeploySimpleConnSettingsListener(DeploySimpleConnActivity deploySimpleConnActivity) {
		activity = deploySimpleConnActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		activity.startActivityForResult(intent, 1010);
	}
}
