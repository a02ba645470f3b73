/*
 * Sends the activity's intentStr as a Wi-Fi configuration request over the given network after a
 * one-second pause, choosing the endpoint from intentStr2 by robot model. Success shows the sent
 * image and text, marks the activity finished and not loading, and reveals the over button. Each
 * failure retries through startCheck with the next attempt number until the attempt passes 3.
 * After that it shows the error image and text and gives the over button new text.
 */
package com.selrelor.redmond.activity.deploy;

import android.net.Network;
import android.view.View;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.ResponseBean;
import app.robot.core.task.ResponseCallback;
import app.util.CommonUtils;
import app.util.RobotUtils;
import app.robot.net.WifiConfigurator;

class DeploySimpleEndOldSendTask extends ResponseCallback<Boolean> {

    final DeploySimpleEndOldActivity activity;
    final Network network;
    final int attempt;

    DeploySimpleEndOldSendTask(DeploySimpleEndOldActivity activity, Network network, int attempt) {
        this.activity = activity;
        this.network = network;
        this.attempt = attempt;
    }

    @Override
    public ResponseBean<Boolean> sendRequest() {
        CommonUtils.sleep(1000L);

        if (RobotUtils.isGyroModel(activity.intentStr2)) {
            return new WifiConfigurator().sendWifiConfig(activity.intentStr, WifiConfigurator.SETWIFI_URL, network);
        }

        return new WifiConfigurator().sendWifiConfig(activity.intentStr, WifiConfigurator.AP_ADDRESS_URL, network);
    }

    @Override
    public void onSuccess(ResponseBean<Boolean> responseBean) {
        activity.stateImage.setImageResource(R.drawable.img_deploy_send_ok);
        activity.stateText.setText(R.string.deploy_connect_send_ok);
        // With finished set, the back button returns home instead of posting event 2025 and
        // finishing.
        activity.finished = true;
        activity.loading = false;
        activity.overButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFail(ResponseBean<Boolean> responseBean) {
        // If the first attempt is 1, attempts 1 to 3 retry and the fourth failure is final. That
        // final branch leaves finished false, so back still finishes the screen.
        if (attempt > 3) {
            activity.stateImage.setImageResource(R.drawable.img_deploy_send_error);
            activity.stateText.setText(R.string.deploy_connect_send_error);
            activity.overButton.setText(R.string.swConfig_hint9);
            activity.overButton.setVisibility(View.VISIBLE);
        } else {
            activity.loading = false;
            activity.startCheck(attempt + 1);
        }
    }
}
