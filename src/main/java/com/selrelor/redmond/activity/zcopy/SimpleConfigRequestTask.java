package com.selrelor.redmond.activity.zcopy;

import android.net.Network;
import android.view.View;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.ResponseBean;

import app.robot.core.task.ResponseCallback;
import app.robot.net.WifiConfigurator;
import app.util.CommonUtils;
import app.util.RobotUtils;

/**
 * The one configuration request of DeploySimpleEndActivityCopy; index is the attempt number,
 * starting at 1. Its outcome is shown at once: sent, or not sent.
 */
class SimpleConfigRequestTask extends ResponseCallback<Boolean> {
    final DeploySimpleEndActivityCopy activity;
    final int index;

    SimpleConfigRequestTask(DeploySimpleEndActivityCopy activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public ResponseBean<Boolean> sendRequest() {
        // Waits 1 s, as the other set-up screens do, before the request goes out.
        CommonUtils.sleep(1000);
        if (RobotUtils.isGyroModel(activity.ssid)) {
            return new WifiConfigurator().sendWifiConfig(activity.deviceAddress, WifiConfigurator.SETWIFI_URL, (Network) null);
        }
        return new WifiConfigurator().sendWifiConfig(activity.deviceAddress, WifiConfigurator.AP_ADDRESS_URL, (Network) null);
    }

    @Override
    public void onSuccess(ResponseBean<Boolean> result) {
        activity.finished = true;
        activity.stateImage.setImageResource(R.drawable.img_deploy_send_ok);
        activity.stateText.setText(R.string.deploy_connect_send_ok);
        activity.overButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFail(ResponseBean<Boolean> result) {
        activity.stateImage.setImageResource(R.drawable.img_deploy_send_error);
        activity.stateText.setText(R.string.deploy_connect_send_error);
        activity.overButton.setText(R.string.swConfig_hint9);
        activity.overButton.setVisibility(View.VISIBLE);
    }
}
