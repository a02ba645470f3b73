/*
 * Pushes a control parameter map to the robot's shadow. On success it reads the echoed desired
 * working_status from the JSON reply. Unless that value is a direction command, it restarts the
 * activity's workingStatusCheck timer on uiHandler, so the check runs 5 seconds after the latest
 * non-direction command. Failures are ignored.
 */
package com.selrelor.redmond.activity.simple;

import com.selrelor.redmond.model.ResponseBean;

import app.robot.core.task.ResponseCallback;
import app.robot.cloud.RobotCloudService;
import app.util.Logger;
import app.util.RobotUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描    述：发送控制指令到服务器回调
 */
class GyroControlCallback extends ResponseCallback<String> {

    final GyroH320Activity activity;
    /**
     * 网络请求参数
     */
    final HashMap params;

    GyroControlCallback(GyroH320Activity activity, HashMap params) {
        this.activity = activity;
        this.params = params;
    }


    @Override
    public ResponseBean<String> sendRequest() {
        // The third argument is false here, while RobotHandCallback passes true to the same call.
        return RobotCloudService.updateShadowControl(activity.robotInfo.getThing_Name(), params, false);
    }

    @Override
    public void onSuccess(ResponseBean<String> aBoolean) {
        Logger.d(GyroControlCallback.class.getSimpleName(), "控制机器人：" + aBoolean
                .getObject());
        try {
            JSONObject jsonObject = new JSONObject((String) aBoolean.getObject());
            JSONObject state = jsonObject.optJSONObject("state");
            JSONObject desired = state.optJSONObject("desired");
            String workingKey = desired.optString("working_status");

            // Direction commands leave any pending working-status check as it is.
            if (RobotUtils.isControlDirection(workingKey))
                return;

            if (activity.uiHandler != null) {
                // Removing the pending check first keeps at most one queued: two commands 2 s
                // apart give one check 5 s after the second, not two checks.
                activity.uiHandler.removeCallbacks(activity.workingStatusCheck);
                activity.uiHandler.postDelayed(activity.workingStatusCheck, 5000);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(ResponseBean<String> aBoolean) {

    }
}
