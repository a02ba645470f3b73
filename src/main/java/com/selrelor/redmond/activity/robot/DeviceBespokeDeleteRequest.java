/*
 * Deletes one list row from the cloud. sendRequest builds a RequestDeleteAuto with the robot's ids
 * and a list of entry ids, then calls deleteAutoReservation. On success the list screen reloads
 * from the cloud and shows a toast. On failure the loading dialog closes and an error toast
 * appears.
 */
package com.selrelor.redmond.activity.robot;

import android.widget.Toast;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.AppointmentBean;
import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.lambda.BaseLambdaResultInfo;
import com.selrelor.redmond.model.lambda.RequestDeleteAuto;

import app.util.GsonHolder;
import app.util.ToastUtil;
import app.util.Logger;
import app.util.LoadingDialog;
import app.robot.cloud.RobotCloudService;
import app.robot.core.task.ResponseCallback;

import java.util.ArrayList;

class DeviceBespokeDeleteRequest extends ResponseCallback<BaseLambdaResultInfo> {

    final DeviceBespokeActivity activity;
    final AppointmentBean appointment;

    DeviceBespokeDeleteRequest(DeviceBespokeActivity activity, AppointmentBean appointment) {
        this.activity = activity;
        this.appointment = appointment;
    }

    @Override
    public ResponseBean<BaseLambdaResultInfo> sendRequest() {
        RequestDeleteAuto requests = new RequestDeleteAuto();
        requests.setThing_Name(activity.robotInfo.getThing_Name());
        requests.setIdentity_Id(activity.robotInfo.getIdentity_Id());
        requests.setFamily_Id(activity.robotInfo.getFamilyId());
        requests.setRoom_Id(activity.robotInfo.getRoomId());

        // A row can stand for two cloud entries, so the ids of both halves are gathered here and a
        // single request removes both.
        ArrayList<String> list = new ArrayList<String>();
        AppointmentBean.AppointmentInfoBean on = appointment.getOn();
        // The on half is skipped when it is null. If both halves were null, the id list would be
        // sent empty.
        if (on != null)
            list.add(on.getAppointment_id());
        // A quiet period's end is an entry of its own.
        if (appointment.getOff() != null)
            list.add(appointment.getOff().getAppointment_id());
        requests.setAuto_Id(list);
        String delete = GsonHolder.getGson().toJson(requests);
        Logger.debug("删除该条预约：", delete);
        return RobotCloudService.deleteAutoReservation(requests);
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResultInfo> response) {
        // The list is fetched again rather than edited in place, so the rows reflect the cloud's
        // state after the delete.
        activity.loadAppointments();
        Toast.makeText(activity, R.string.toast_delete_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResultInfo> response) {
        // On failure the list is left as it was; only the dialog and the toast change.
        LoadingDialog.dismiss();
        ToastUtil.show(activity.context, R.string.toast_delete_failed);
    }
}
