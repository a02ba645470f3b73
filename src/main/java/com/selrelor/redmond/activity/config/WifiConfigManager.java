/*
 * Drives the phone side of putting a device onto Wi-Fi as a state machine held in the state field.
 * start turns Wi-Fi on and settles location permission, which moves the state to STATE_WAIT_WIFI.
 * Each later call to advanceState then scans, sends the config through WifiConfigRequest, or
 * starts cloud queries through DeviceQueryCallback2, depending on the state. Those helpers read
 * and write state, deviceName and identityInfo directly. stop and release set STATE_NONE, so the
 * helpers' onSuccess returns early and scheduleRetry posts nothing. Retries run on a Handler bound
 * to the looper of the thread that constructs the manager.
 */
package com.selrelor.redmond.activity.config;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.selrelor.redmond.model.DeployBean;
import com.selrelor.redmond.model.IdentityInfo;
import com.selrelor.redmond.model.SmarkDeployBean;

import app.robot.core.task.TaskExecutor;
import app.util.AccountManager;
import app.util.RobotUtils;
import app.util.WifiUtils;
import app.robot.net.WifiConfigurator;

import java.util.List;

public class WifiConfigManager {

    private static final int REQUEST_LOCATION_PERMISSION = 1000;

    private ConfigResultListener callback;
    Activity activity;
    WifiManager wifiManager;
    IdentityInfo identityInfo;
    String registerUrl;
    /**
     * Registered in the constructor and unregistered in release; a manager must not be released
     * twice, as Android rejects unregistering a receiver that is no longer registered.
     */
    private BroadcastReceiver wifiReceiver = new WifiScanReceiver(this);
    private Handler handler = new Handler();
    /**
     * Set by start; advanceState waits 5 s from it before the first scan.
     */
    private long scanStartTime;
    /**
     * Set on each config send; advanceState resends once 2 s have passed since it.
     */
    private long connectStartTime;

    /**
     * Values must rise along the flow, because advanceState compares lastReportedState < state to
     * run each one-time action once.
     */
    static final int STATE_NONE = 0;
    static final int STATE_WAIT_WIFI = 1;
    static final int STATE_SENT_CONFIG = 2;
    static final int STATE_DEVICE_ADDED_CLOUD = 3;
    static final int STATE_DEVICE_ONLINE = 4;

    int state = STATE_NONE;
    /**
     * Highest state whose one-time action (the scan or the first query) has already run; start
     * resets it so a new run repeats them.
     */
    private int lastReportedState = STATE_NONE;

    SmarkDeployBean deployBean;
    String deviceName;

    private Runnable retryTask = new DeviceQueryRunnable(this);

    WifiConfigManager(Activity activity, SmarkDeployBean deployBean, ConfigResultListener callback) {
        this.activity = activity;
        this.callback = callback;
        this.deployBean = deployBean;

        identityInfo = AccountManager.getInstance().getIdentityInfo();
        registerUrl = identityInfo.getThing_register_url();

        wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(wifiReceiver, intentFilter);
    }

    /**
     * On Android 6 and later without fine location, the state stays STATE_NONE until
     * onPermissionResult; otherwise it moves straight to STATE_WAIT_WIFI.
     */
    private void requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        } else {
            state = STATE_WAIT_WIFI;
        }
    }

    /**
     * Connects the phone back to the target network with its ssid, type and password;
     * WifiConfigRequest calls this after the device accepts the config.
     */
    final void saveDeployInfo() {
        DeployBean dBean = new DeployBean();
        dBean.ssid = deployBean.ssid;
        dBean.wifiType = deployBean.wifiType;
        dBean.pas = deployBean.pas;
        WifiUtils.connectDeployWifi(dBean, wifiManager);
    }

    final void queryDevices() {
        TaskExecutor.execute(new DeviceQueryCallback2(this));
    }

    private void startWifiScan() {
        // If startScan returns false, no fresh scan was started, so the last cached results are
        // handled at once; if it returns true, nothing more happens here.
        if (!wifiManager.startScan()) {
            List<ScanResult> scanResults = wifiManager.getScanResults();

            handleScanResults(scanResults);
        }
    }

    /**
     * Queries the device list again every few seconds until the device shows up in it.
     */
    final void scheduleRetry() {
        // Once online, the listener is told and nothing is posted, which ends the query loop.
        if (state == STATE_DEVICE_ONLINE) {
            callback.onConfigSuccess();
            return;
        }

        // Clears every pending message, so at most one retry is queued at a time.
        handler.removeCallbacksAndMessages(null);
        // After stop or release the state is STATE_NONE and no retry is posted.
        if (state != STATE_NONE) {
            handler.postDelayed(retryTask, 3000);
        }
    }

    private void sendConfigRequest() {
        if (state != STATE_SENT_CONFIG) {
            return;
        }

        // Stamped before the send so advanceState measures its 2 s from this attempt.
        connectStartTime = System.currentTimeMillis();

        // The Wi-Fi network found here is handed to the request, which sends over it.
        final Network network = WifiConfigurator.findWifiNetwork(activity);
        TaskExecutor.execute(new WifiConfigRequest(this, network));
    }

    public int getState() {
        return state;
    }

    protected void release() {
        // The state is set first so callbacks still in flight see STATE_NONE.
        state = STATE_NONE;
        activity.unregisterReceiver(wifiReceiver);

        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Deal with the state change here.
     */
    void advanceState() {
        long now = System.currentTimeMillis();

        switch (state) {
            case STATE_WAIT_WIFI:
                // Example: start at t=0; a call at t=4000 does nothing, a call at t=5001 scans
                // once, and later calls in this state skip the scan because lastReportedState now
                // equals STATE_WAIT_WIFI.
                if (now - scanStartTime > 5000) {
                    if (lastReportedState < state) {
                        lastReportedState = state;
                        startWifiScan();
                    }
                }
                break;
            case STATE_SENT_CONFIG:
                // Resends on any call at least 2 s after the last send: sent at 10000, a call at
                // 11500 waits, and one at 12000 resends and restamps. WifiConfigRequest.onFail
                // leaves the state unchanged, so this is how a failed send is repeated.
                if (now - connectStartTime >= 2000) {
                    sendConfigRequest();
                }
                break;
            case STATE_DEVICE_ADDED_CLOUD:
                // Only the first call after the cloud step starts querying; later queries come
                // from scheduleRetry.
                if (lastReportedState < state) {
                    lastReportedState = state;
                    queryDevices();
                }
                break;
        }
    }

    public void start() {
        // Only one run at a time; stop must be called before starting again.
        if (state != STATE_NONE) {
            return;
        }

        if (wifiManager == null) {
            return;
        }

        scanStartTime = System.currentTimeMillis();

        // Drops leftover retries and resets the one-time guards from an earlier run.
        handler.removeCallbacksAndMessages(null);
        lastReportedState = STATE_NONE;

        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }

        requestLocationPermission();
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        state = STATE_NONE;
    }

    void onPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // Moves on for any result of this request code, whether granted or denied.
            state = STATE_WAIT_WIFI;
        }
    }

    final void handleScanResults(List<ScanResult> scanResults) {
        if (state != STATE_WAIT_WIFI && state != STATE_SENT_CONFIG) {
            return;
        }

        // Already on the device's network: send straight away.
        if (RobotUtils.isWifiNetworkAvailable(activity)) {
            // app is connected to the robot AP wifi
            state = STATE_SENT_CONFIG;
            sendConfigRequest();
        } else if (WifiUtils.connectHiddenWifi(scanResults, wifiManager)) {
            state = STATE_SENT_CONFIG;
            sendConfigRequest();
        } else {
            // Neither path reached the device's network, so the listener is told the run finished,
            // with true.
            callback.onConfigFinished(true);
        }
    }

}
