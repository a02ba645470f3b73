/*
 * Sends the deploy bean's post body as a Wi-Fi configuration request over the given network after
 * a one-second pause, choosing the endpoint from the bean's robotJid. Success hands state 3 and
 * progress 40 to the activity. Failure logs the response info and calls connectOnNetwork again.
 */
package com.selrelor.redmond.activity.deploy;

import android.net.Network;

import com.selrelor.redmond.model.ResponseBean;
import app.robot.core.task.ResponseCallback;
import app.util.CommonUtils;
import app.util.Logger;
import app.util.RobotUtils;
import app.robot.net.WifiConfigurator;

class DeploySimpleEndSendTask extends ResponseCallback<Boolean> {

    final DeploySimpleEndActivity activity;
    final Network network;

    DeploySimpleEndSendTask(DeploySimpleEndActivity activity, Network network) {
        this.activity = activity;
        this.network = network;
    }

    @Override
    public ResponseBean<Boolean> sendRequest() {
        CommonUtils.sleep(1000L);

        // Gyro-model robot ids get the config at SETWIFI_URL, and all others at AP_ADDRESS_URL.
        if (RobotUtils.isGyroModel(activity.deployBean.robotJid)) {
            return new WifiConfigurator().sendWifiConfig(activity.deployBean.postBody, WifiConfigurator.SETWIFI_URL, network);
        }

        return new WifiConfigurator().sendWifiConfig(activity.deployBean.postBody, WifiConfigurator.AP_ADDRESS_URL, network);
    }

    @Override
    public void onSuccess(ResponseBean<Boolean> responseBean) {
        // DeploySimpleEndHandler calls sendDeploy when its 202 animation ends with state 3, and 40
        // is where its second timed phase tops out.
        activity.setStateWithProgress(3, 40);
    }

    @Override
    public void onFail(ResponseBean<Boolean> responseBean) {
        Logger.debug((Object) ("onFail:" + responseBean.getInfo()));
        activity.connectOnNetwork();
    }
}
