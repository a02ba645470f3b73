/*
 * Listens for DeploySimpleEndActivity's broadcasts. When Wi-Fi scan results are available, it
 * passes the Wi-Fi manager's current list to checkScanResults. A connectivity change is only
 * logged. DeploySimpleEndHandler's message 200 is what starts those scans.
 */
package com.selrelor.redmond.activity.deploy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import app.util.Logger;

class DeploySimpleEndWifiReceiver extends BroadcastReceiver {

    final DeploySimpleEndActivity activity;

    DeploySimpleEndWifiReceiver(DeploySimpleEndActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
            activity.checkScanResults(activity.wifiManager.getScanResults());
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            Logger.debug((Object) "onReceive:CONNECTIVITY_ACTION");
        }
    }

}
