/*
 * Runs one device query on the manager; scheduleRetry posts this to the manager's Handler with a 3
 * s delay.
 */
package com.selrelor.redmond.activity.config;

class DeviceQueryRunnable implements Runnable {

    final WifiConfigManager configManager;

    DeviceQueryRunnable(WifiConfigManager configManager) {
        this.configManager = configManager;
    }

    @Override
    public void run() {
        configManager.queryDevices();
    }
}
