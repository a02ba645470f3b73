/*
 * Creates a new appointment on the cloud from the editor's current state. sendRequest builds a
 * RequestUpdateAuto from the robot's identity, thing, family and room ids. It adds the open time,
 * the close time or both through fillAutoFields, then sends the request with addAutoReservation.
 * Both outcomes close the loading dialog and pass a status array to verifyAndFinish, which decides
 * what the editor does next.
 */
package com.selrelor.redmond.activity.robot;

import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.lambda.BaseLambdaResultInfo;
import com.selrelor.redmond.model.lambda.RequestUpdateAuto;

import app.util.GsonHolder;
import app.util.Logger;
import app.util.LoadingDialog;
import app.robot.cloud.RobotCloudService;
import app.robot.core.task.ResponseCallback;

class DeviceBespokeCreateRequest extends ResponseCallback<BaseLambdaResultInfo> {

    final DeviceBespokeAddActivity activity;

    DeviceBespokeCreateRequest(DeviceBespokeAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public ResponseBean<BaseLambdaResultInfo> sendRequest() {
        RequestUpdateAuto requestAuto = new RequestUpdateAuto();
        requestAuto.setIdentity_Id(activity.robotInfo.getIdentity_Id());
        requestAuto.setThing_Name(activity.robotInfo.getThing_Name());
        requestAuto.setFamily_Id(activity.robotInfo.getFamilyId());
        requestAuto.setRoom_Id(activity.robotInfo.getRoomId());

        // Either time may be unset, and only the ones that are set are written. The open call
        // passes true as its fourth argument and the close call passes false. The fifth argument
        // is false here, while the modify request passes true.
        if (activity.openTimeSet) {
            activity.fillAutoFields(requestAuto, activity.openHour, activity.openMinute, true, false);
        }
        if (activity.closeTimeSet) {
            activity.fillAutoFields(requestAuto, activity.closeHour, activity.closeMinute, false, false);
        }
        Logger.debug("添加预约的请求参数：", GsonHolder.getGson().toJson(requestAuto));
        // The request is logged as JSON just before it is sent.
        return RobotCloudService.addAutoReservation(requestAuto);
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResultInfo> response) {
        LoadingDialog.dismiss();
        // This array differs from the one onFail passes only in its second element, so that
        // element is what tells success from failure.
        activity.verifyAndFinish(new int[]{1, 1}, 1);
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResultInfo> response) {
        LoadingDialog.dismiss();
        activity.verifyAndFinish(new int[]{1, 0}, 1);
    }
}
