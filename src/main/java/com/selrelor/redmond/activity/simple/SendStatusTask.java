/*
 * Background task that writes a params map into the robot's cloud shadow control through
 * RobotCloudService, aimed at the activity's thingName. onFail shows a hand-control error toast,
 * and success does nothing.
 */
package com.selrelor.redmond.activity.simple;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.ResponseBean;

import app.robot.cloud.RobotCloudService;
import app.util.ToastUtil;

import app.robot.core.task.ResponseCallback;

import java.util.HashMap;

class SendStatusTask extends ResponseCallback<String> {

    final ManualDirectionActivity activity;
    final HashMap params;

    SendStatusTask(ManualDirectionActivity activity, HashMap params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onFail(ResponseBean<String> result) {
        ToastUtil.show(activity.context, R.string.toast_hand_error);
    }

    @Override
    public ResponseBean<String> sendRequest() {
        ResponseBean<String> result = new ResponseBean<>();
        // The returned bean is a new one; nothing from the update call is put into it.
        RobotCloudService.updateShadowControl(activity.thingName, params, true);
        return result;
    }

    @Override
    public void onSuccess(ResponseBean<String> result) {
    }
}
