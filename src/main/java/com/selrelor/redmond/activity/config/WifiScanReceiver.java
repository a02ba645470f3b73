package com.selrelor.redmond.activity.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * Hands each Wi-Fi scan to the AP-mode manager, which looks for the robot's access point in it.
 * Connectivity changes are registered for too but need nothing here.
 */
class WifiScanReceiver extends BroadcastReceiver {

    final WifiConfigManager manager;

    WifiScanReceiver(WifiConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
            manager.handleScanResults(manager.wifiManager.getScanResults());
        }
    }
}
