/*
 * Sends a parameter map to the robot's shadow control with the third flag set to true. Success is
 * silent; failure shows a hand-error toast.
 */
package com.selrelor.redmond.activity.simple;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.ResponseBean;

import app.robot.core.task.ResponseCallback;
import app.robot.cloud.RobotCloudService;
import app.util.ToastUtil;

import java.util.HashMap;

class RobotHandCallback extends ResponseCallback<String> {

    final SRobotDetailActivity activity;
    /**
     * Passed unchanged as the shadow parameters.
     */
    final HashMap params;

    RobotHandCallback(SRobotDetailActivity activity, HashMap params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public ResponseBean<String> sendRequest() {
        return RobotCloudService.updateShadowControl(activity.robotInfo.getThing_Name(), params, true);
    }

    @Override
    public void onSuccess(ResponseBean<String> stringResponseBean) {}

    @Override
    public void onFail(ResponseBean<String> stringResponseBean) {
        ToastUtil.show(activity.context, R.string.toast_hand_error);
    }
}
