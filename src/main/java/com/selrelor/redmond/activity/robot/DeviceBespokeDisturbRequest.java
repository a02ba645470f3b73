/*
 * Builds one RequestUpdateAuto per BeanAuto, filling the robot's identity, thing, family and room
 * ids from the activity's robotInfo and the time, on/off, repeat and shadow values from the entry.
 * The requests go out one after another inside sendRequest, and both outcome callbacks dismiss the
 * loading dialog before handing the activity its result.
 */
package com.selrelor.redmond.activity.robot;

import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.lambda.BaseLambdaResultInfo;
import com.selrelor.redmond.model.lambda.BeanAuto;
import com.selrelor.redmond.model.lambda.RequestUpdateAuto;

import app.robot.cloud.RobotCloudService;
import app.robot.core.task.ResponseCallback;
import app.util.LoadingDialog;

import java.util.List;

/**
 * Saves a quiet period as its two entries (quiet mode on at the start, off at the end): entries
 * that carry an auto id are updated, the others added. Stops at the first one that fails.
 */
class DeviceBespokeDisturbRequest extends ResponseCallback<BaseLambdaResultInfo> {

    final DeviceBespokeAddActivity activity;
    final List<BeanAuto> autos;

    DeviceBespokeDisturbRequest(DeviceBespokeAddActivity activity, List<BeanAuto> autos) {
        this.activity = activity;
        this.autos = autos;
    }

    @Override
    public ResponseBean<BaseLambdaResultInfo> sendRequest() {
        // Stays null when autos is empty, so nothing is sent and null is returned.
        ResponseBean<BaseLambdaResultInfo> response = null;
        for (BeanAuto auto : autos) {
            RequestUpdateAuto request = new RequestUpdateAuto();
            request.setIdentity_Id(activity.robotInfo.getIdentity_Id());
            request.setThing_Name(activity.robotInfo.getThing_Name());
            request.setFamily_Id(activity.robotInfo.getFamilyId());
            request.setRoom_Id(activity.robotInfo.getRoomId());
            request.setAuto_Id(auto.getAuto_Id());
            request.setAuto_Hour(auto.getAuto_Hour());
            request.setAuto_Minute(auto.getAuto_Minute());
            request.setAuto_OnOff(auto.getAuto_OnOff());
            request.setRepeat_Flag(auto.getRepeat_Flag());
            request.setRepeat_Times(auto.getRepeat_Times());
            request.setThing_Shadow(auto.getThing_Shadow());
            // A null auto id marks an entry the cloud has not stored yet, so it is added; any
            // other id is updated in place.
            response = auto.getAuto_Id() == null ? RobotCloudService.addAutoReservation(request)
                    : RobotCloudService.updateAutoReservation(request);
            // The first non-OK status ends the loop, so later entries are not sent and the failing
            // response is what gets returned.
            if (!ResponseBean.STATUS_OK.equals(response.getStatus())) {
                break;
            }
        }
        return response;
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResultInfo> response) {
        LoadingDialog.dismiss();
        activity.verifyAndFinish(new int[]{1, 1}, 1);
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResultInfo> response) {
        LoadingDialog.dismiss();
        // Differs from onSuccess only in the array's second element, 0 here instead of 1.
        activity.verifyAndFinish(new int[]{1, 0}, 1);
    }
}
