/*
 * Broadcast receiver for DeploySimpleEnd2Activity: scan-result broadcasts pass the WifiManager's
 * latest results to checkScanResults. Connectivity changes are only logged, and other actions are
 * ignored.
 */
package com.selrelor.redmond.activity.deploy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import app.util.Logger;

class DeploySimpleEnd2Receiver extends BroadcastReceiver {

	final DeploySimpleEnd2Activity activity;

	DeploySimpleEnd2Receiver(DeploySimpleEnd2Activity deploySimpleEnd2Activity) {
		super();
		activity = deploySimpleEnd2Activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction()))
			activity.checkScanResults(activity.wifiManager.getScanResults());
		else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
			Logger.debug((Object) "onReceive:CONNECTIVITY_ACTION");
	}
}
