/*
 * Passes Wi-Fi broadcasts to the deployment activity: scan results reach onScanResults only in AP
 * mode, and connectivity changes are only logged.
 */
package com.selrelor.redmond.activity.newversion3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import app.util.Logger;

/**
 *   网络状态接收
 */

class DeployNetworkReceiver extends BroadcastReceiver {
    final SmarkAndApDeployActivity activity;

    DeployNetworkReceiver(SmarkAndApDeployActivity smarkAndApDeployActivity) {
        activity = smarkAndApDeployActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("BroadcastReceiver","广播消息");
        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
            // In direct mode, scan results are dropped here. In AP mode, onScanResults ignores
            // them anyway unless the state is STATE_DEPLOY_SCAN.
            if (activity.apMode) {
                activity.onScanResults(activity.wifiManager.getScanResults());
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            Logger.log("onReceive:CONNECTIVITY_ACTION");
        }
    }

}
