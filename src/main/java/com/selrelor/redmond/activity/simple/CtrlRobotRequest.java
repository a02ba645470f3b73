/*
 * Sends one working-status command for the activity's robot to the cloud and handles the reply.
 * sendRequest runs the cloud update and wraps the returned string in a ResponseBean that it marks
 * OK without inspecting the string. onFail only logs. onSuccess reads state.desired.working_status
 * from the reply. For statuses that are not direction controls it stores the status in the
 * activity's robotInfo and pushes the activity's workingStatusCheck 5000 ms into the future.
 */
package com.selrelor.redmond.activity.simple;

import com.selrelor.redmond.model.ResponseBean;

import org.json.JSONException;
import org.json.JSONObject;

import app.robot.core.task.ResponseCallback;
import app.util.Logger;
import app.util.RobotUtils;
import app.robot.cloud.IotClientManager;
import app.robot.cloud.RobotCloudService;

class CtrlRobotRequest extends ResponseCallback<String> {
    final GyroH320Activity activity;
    final String command;

    CtrlRobotRequest(GyroH320Activity activity, String command) {
        super();
        this.activity = activity;
        this.command = command;
    }

    @Override
    public void onFail(ResponseBean<String> response) {
        Logger.d(CtrlRobotRequest.class.getSimpleName(), "控制机器人失败：" + (String)response.getObject());
    }

    @Override
    public void onSuccess(ResponseBean<String> response) {
        Logger.d(CtrlRobotRequest.class.getSimpleName(), "控制机器人：" + (String)response.getObject());

        try {
            // A null payload becomes "", which makes JSONObject throw JSONException; that
            // exception is caught below, so the status check is still rescheduled.
            JSONObject json = new JSONObject(response.getObject() == null ? "" : response.getObject());
            String workingStatus = json.getJSONObject("state").getJSONObject("desired").optString("working_status");
            // Direction-control statuses return at once, skipping both the robotInfo update and
            // the rescheduling of workingStatusCheck.
            if (RobotUtils.isControlDirection(workingStatus)) {
                return;
            }

            RobotUtils.setWorkingStatus(this.activity.robotInfo, workingStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (this.activity.uiHandler != null) {
            // Removing before posting keeps a single pending check, so each success restarts the
            // 5000 ms wait instead of stacking checks.
            this.activity.uiHandler.removeCallbacks(this.activity.workingStatusCheck);
            this.activity.uiHandler.postDelayed(this.activity.workingStatusCheck, 5000L);
        }

    }

    @Override
    public ResponseBean<String> sendRequest() {
        ResponseBean<String> bean = new ResponseBean<>();
        String result = RobotCloudService.updateWorkingStatus(this.activity.robotInfo.getThing_Name(), this.command, IotClientManager.getInstance().getIotDataClient());
        bean.setStatusOK();
        bean.setObject(result);
        return bean;
    }
}
