/*
 * Broadcast receiver for DeploySelectWifiActivity: when scan results become available it asks the
 * activity to refresh its list. A connectivity change is only logged, and any other action is
 * ignored.
 */
package com.selrelor.redmond.activity.deploy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import app.util.Logger;

class DeploySelectWifiReceiver extends BroadcastReceiver {

	final DeploySelectWifiActivity activity;

	DeploySelectWifiReceiver(DeploySelectWifiActivity deploySelectWifiActivity) {
		super();
		activity = deploySelectWifiActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction()))
			activity.refreshScanList();
		else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
			Logger.debug((Object) "onReceive:CONNECTIVITY_ACTION");
	}
}
