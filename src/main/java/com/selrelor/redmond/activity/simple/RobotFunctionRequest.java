/*
 * Pushes a settings map to the shadow of the RobotFunctionActivity's thing through
 * RobotCloudService.updateShadowControl, with the flag set to true. Failure shows the generic
 * error toast. Success does nothing, so nothing on the screen is updated from the reply.
 */
package com.selrelor.redmond.activity.simple;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.ResponseBean;

import app.robot.core.task.ResponseCallback;
import app.util.ToastUtil;
import app.robot.cloud.RobotCloudService;

import java.util.HashMap;

class RobotFunctionRequest extends ResponseCallback<String>{
    final RobotFunctionActivity activity;
    final HashMap map;

    RobotFunctionRequest(RobotFunctionActivity activity, HashMap map) {
        this.activity = activity;
        this.map = map;
    }

    @Override
    public void onFail(ResponseBean<String> errorBean) {
        ToastUtil.show(activity.context, R.string.toast_hand_error);
    }

    @Override
    public void onSuccess(ResponseBean<String> bean) {

    }

    @Override
    public ResponseBean<String> sendRequest() {
        return RobotCloudService.updateShadowControl(activity.thingName, map, true);
    }
}
