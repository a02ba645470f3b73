/*
 * Publishes a PBShadowUpdataInfo as JSON to the shadow of the ECRobotActivity's robot, then
 * mirrors the command locally. sendRequest serialises the info with Gson and publishes it. On
 * success it returns a ResponseBean holding that same JSON, so onSuccess parses the message that
 * was sent rather than any cloud reply. onSuccess sets the robot on when working_status equals
 * "on" (case ignored) and off otherwise, then asks the activity to redraw.
 */
package com.selrelor.redmond.activity.simple;

import com.amazonaws.services.iotdata.model.InvalidRequestException;
import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.awsInfo.PBShadowUpdataInfo;

import app.robot.core.task.ResponseCallback;
import app.util.GsonHolder;
import app.util.Logger;
import app.robot.cloud.RobotCloudService;

import org.json.JSONException;
import org.json.JSONObject;

class ShadowUpdateRequest extends ResponseCallback<String>{
    final ECRobotActivity activity;
    final PBShadowUpdataInfo info;

    ShadowUpdateRequest(ECRobotActivity activity, PBShadowUpdataInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onSuccess(ResponseBean<String> bean) {
        try {
            JSONObject objRootTable = new JSONObject(bean.getObject());
            JSONObject objState = objRootTable.optJSONObject("state");
            // optJSONObject yields null for a missing key. A call on that null throws
            // NullPointerException, which the JSONException handler does not catch.
            JSONObject objDesired = objState.optJSONObject("desired");
            // optString returns "" when the key is absent, so such a message sets the robot off.
            String status = objDesired.optString("working_status");

            Logger.d("控制结果:", status);
            activity.robotInfo.getmRobotStatus().setOn_off(status.equalsIgnoreCase("on"));
            activity.updateRobotStatus();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(ResponseBean<String> errorBean) {

    }

    @Override
    public ResponseBean<String> sendRequest() {
        ResponseBean<String> bean = new ResponseBean<String>();

        try {
            String message = GsonHolder.getGson().toJson(info);
            Logger.d("控制插座的指令", message);
            String.format(message);

            RobotCloudService.publishShadowUpdate(message, activity.robotInfo.getThing_Name());
            // OK here only means publishShadowUpdate returned without throwing.
            bean.setStatusOK();
            bean.setObject(message);
            Logger.d("控制插座shadow的结果: " ,  message);

        } catch (InvalidRequestException iex) {
            bean.setInfo(iex.getMessage());
            bean.setStatusError();
            iex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            bean.setInfo(e.getMessage());
            bean.setStatusError();
        }

        return bean;
    }
}
