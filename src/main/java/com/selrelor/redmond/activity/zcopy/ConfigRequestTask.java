/*
 * Sends the Wi-Fi configuration to the device once per attempt as a task run by TaskExecutor. On
 * failure it asks the activity to send the next attempt or to show the error state. The attempt
 * number is carried in retryCount and rises by one on each round through sendConfig.
 */
package com.selrelor.redmond.activity.zcopy;

import android.net.Network;

import com.selrelor.redmond.model.ResponseBean;

import app.robot.net.WifiConfigurator;
import app.util.CommonUtils;
import app.util.RobotUtils;

import app.robot.core.task.ResponseCallback;

class ConfigRequestTask extends ResponseCallback<Boolean> {
    final DeploySimpleEnd2ActivityCopy activity;
    /**
     * Attempt number, starting at 1 from init; onFail compares it with 3 to decide whether to
     * retry.
     */
    final int retryCount;

    ConfigRequestTask(DeploySimpleEnd2ActivityCopy activity, int index) {
        this.activity = activity;
        retryCount = index;
    }


    @Override
    public void onFail(ResponseBean<Boolean> result) {
        // Attempts 1 to 3 re-send; a failure of attempt 4 shows the error state. That makes four
        // attempts at most. Once the run has ended, a failing attempt changes nothing.
        if (activity.finished) {
            return;
        }
        if (retryCount > 3) {
            activity.showConnectError();
        } else {
            activity.sendConfig(retryCount + 1);
        }
    }

    @Override
    public ResponseBean<Boolean> sendRequest() {
        // Waits one second before each send, so attempts are spaced at least a second apart.
        CommonUtils.sleep(1000);

        // The SSID picks the endpoint: SETWIFI_URL for models that RobotUtils.isGyroModel accepts,
        // AP_ADDRESS_URL otherwise. No specific Network is passed in either case.
        if (RobotUtils.isGyroModel(activity.ssid)) {
            return new WifiConfigurator().sendWifiConfig(
                    activity.deviceAddress, WifiConfigurator.SETWIFI_URL, (Network) null);
        } else {
            return new WifiConfigurator().sendWifiConfig(
                    activity.deviceAddress, WifiConfigurator.AP_ADDRESS_URL, (Network) null);
        }
    }

    /**
     * A successful send changes nothing; the activity ends the run only when an event or a
     * broadcast reports the device.
     */
    @Override
    public void onSuccess(ResponseBean<Boolean> result) {
    }
}
