/*
 * Saves changes to an appointment that already exists. sendRequest fills a RequestUpdateAuto with
 * the robot's ids and the id of the entry being edited. It writes the open and close times through
 * fillAutoFields with the update flag, then calls updateAutoReservation. Both outcomes report to
 * verifyAndFinish with the same arrays the create request uses.
 */
package com.selrelor.redmond.activity.robot;

import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.lambda.BaseLambdaResultInfo;
import com.selrelor.redmond.model.lambda.RequestUpdateAuto;

import app.robot.cloud.RobotCloudService;
import app.robot.core.task.ResponseCallback;

class DeviceBespokeModifyRequest extends ResponseCallback<BaseLambdaResultInfo> {

    final DeviceBespokeAddActivity activity;

    DeviceBespokeModifyRequest(DeviceBespokeAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public ResponseBean<BaseLambdaResultInfo> sendRequest() {
        RequestUpdateAuto requestAuto = new RequestUpdateAuto();
        requestAuto.setIdentity_Id(activity.robotInfo.getIdentity_Id());
        requestAuto.setThing_Name(activity.robotInfo.getThing_Name());
        requestAuto.setFamily_Id(activity.robotInfo.getFamilyId());
        requestAuto.setRoom_Id(activity.robotInfo.getRoomId());
        // The ids are read from activity.appointment. openExists and closeExists may be true only
        // when the matching on or off half is non-null; otherwise this throws.
        if (activity.openExists) {
            requestAuto.setAuto_Id(activity.appointment.getOn().getAppointment_id());
        }
        if (activity.closeExists) {
            requestAuto.setAuto_Id(activity.appointment.getOff().getAppointment_id());
        }

        if (activity.openTimeSet) {
            // Inside this branch openTimeSet is always true, so the fourth argument matches the
            // literal true in the create request. The fifth argument, true, marks this as an
            // update.
            activity.fillAutoFields(requestAuto, activity.openHour, activity.openMinute, activity.openTimeSet, true);
        }
        if (activity.closeTimeSet) {
            activity.fillAutoFields(requestAuto, activity.closeHour, activity.closeMinute, false, true);
        }
        return RobotCloudService.updateAutoReservation(requestAuto);
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResultInfo> response) {
        // {1,1} is passed on success and {1,0} on failure, the same arrays the create request
        // uses.
        activity.verifyAndFinish(new int[]{1, 1}, 1);
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResultInfo> response) {
        activity.verifyAndFinish(new int[]{1, 0}, 1);
    }
}
