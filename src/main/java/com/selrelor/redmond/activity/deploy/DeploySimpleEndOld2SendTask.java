/*
 * Sends the activity's extra text as a Wi-Fi configuration request over the given network after a
 * one-second pause, with the endpoint chosen by robot model. It carries the attempt number that
 * onFail uses to decide between a retry and the error. Success needs no action here.
 */
package com.selrelor.redmond.activity.deploy;

import android.net.Network;

import com.selrelor.redmond.model.ResponseBean;
import app.robot.core.task.ResponseCallback;
import app.util.CommonUtils;
import app.util.RobotUtils;
import app.robot.net.WifiConfigurator;

class DeploySimpleEndOld2SendTask extends ResponseCallback<Boolean> {

    final DeploySimpleEndOld2Activity activity;
    final Network network;
    /**
     * If the first attempt is 1, failures on attempts 1 to 3 retry and a fourth failure shows the
     * error, so at most four sends run.
     */
    final int attempt;

    DeploySimpleEndOld2SendTask(DeploySimpleEndOld2Activity activity, Network network, int attempt) {
        this.activity = activity;
        this.network = network;
        this.attempt = attempt;
    }

    @Override
    public ResponseBean<Boolean> sendRequest() {
        CommonUtils.sleep(1000L);

        // Gyro-model robot ids get the config at SETWIFI_URL, and all others at AP_ADDRESS_URL.
        if (RobotUtils.isGyroModel(activity.robotId)) {
            return new WifiConfigurator().sendWifiConfig(activity.extraText, WifiConfigurator.SETWIFI_URL, network);
        }

        return new WifiConfigurator().sendWifiConfig(activity.extraText, WifiConfigurator.AP_ADDRESS_URL, network);
    }

    @Override
    public void onSuccess(ResponseBean<Boolean> responseBean) {

    }

    @Override
    public void onFail(ResponseBean<Boolean> responseBean) {
        // Once attempt exceeds 3 the error is shown. Otherwise the activity reconnects with the
        // next attempt number. Once the run has ended, a failing attempt changes nothing.
        if (activity.succeeded) {
            return;
        }
        if (attempt  > 3) {
            activity.showError();
        } else {
            activity.connectOnNetwork(attempt + 1);
        }
    }
}
