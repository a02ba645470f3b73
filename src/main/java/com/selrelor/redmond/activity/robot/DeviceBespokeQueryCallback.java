/*
 * Loads the robot's appointments from the cloud and turns them into list rows. sendRequest sends
 * the robot's identity, thing, room and family ids to queryAutoReservation. onSuccess rebuilds two
 * lists: activity.autos holds the raw cloud entries, and activity.appointments holds the rows the
 * adapter shows. On the way it merges each quiet-period end into the row of its start, then
 * refreshes the adapter and the empty-state hint. onFail shows the error hint instead.
 */
package com.selrelor.redmond.activity.robot;

import android.view.View;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.AppointmentBean;
import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.lambda.BeanAuto;
import com.selrelor.redmond.model.lambda.RequestBaseAboutRobot;
import com.selrelor.redmond.model.lambda.ResultQueryAuto;

import app.robot.core.constant.RobotCtrlCommand;
import app.util.TimeUtils;
import app.util.LoadingDialog;
import app.robot.cloud.RobotCloudService;
import app.robot.core.task.ResponseCallback;

import java.util.List;

class DeviceBespokeQueryCallback extends ResponseCallback<ResultQueryAuto> {

    final DeviceBespokeActivity activity;

    DeviceBespokeQueryCallback(DeviceBespokeActivity activity) {
        this.activity = activity;
    }

    @Override
    public ResponseBean<ResultQueryAuto> sendRequest() {
        RequestBaseAboutRobot request = new RequestBaseAboutRobot();
        request.setIdentity_Id(activity.robotInfo.getIdentity_Id());
        request.setThing_Name(activity.robotInfo.getThing_Name());
        request.setRoom_Id(activity.robotInfo.getRoomId());
        request.setFamily_Id(activity.robotInfo.getFamilyId());

        return RobotCloudService.queryAutoReservation(request);
    }

    @Override
    public void onSuccess(ResponseBean<ResultQueryAuto> response) {
        LoadingDialog.dismiss();
        List<BeanAuto> auto = response.getObject().getAuto();
        // Both lists are cleared before they are filled, so a reload replaces the old rows rather
        // than adding to them.
        activity.appointments.clear();
        activity.autos.clear();
        activity.autos.addAll(auto);
        for (BeanAuto beanAuto : auto) {
            AppointmentBean appointment = new AppointmentBean();
            appointment.setTimeZone_id(TimeUtils.getLocalTimeZoneId());
            // Any value other than "on", in any letter case, becomes 0. getAuto_OnOff must not be
            // null, or this throws.
            appointment.setOn_off(beanAuto.getAuto_OnOff().equalsIgnoreCase("on") ? 1 : 0);
            appointment.setRepeat_times(beanAuto.getRepeat_Times());
            AppointmentBean.AppointmentInfoBean appointmentInfoBean = new AppointmentBean.AppointmentInfoBean();
            appointmentInfoBean.setAppointment_hour(beanAuto.getAuto_Hour());
            appointmentInfoBean.setAppointment_id(beanAuto.getAuto_Id());
            appointmentInfoBean.setAppointment_minute(beanAuto.getAuto_Minute());
            appointmentInfoBean.setRepeat_flag(beanAuto.getRepeat_Flag());
            // computeShowTime runs before the pairing check, so it is also applied to entries that
            // end up merged into an earlier row.
            activity.computeShowTime(appointment, appointmentInfoBean);
            // A quiet period is stored as two entries, quiet mode on at its start and off at its
            // end; the end joins the row of the start.
            String quiet = beanAuto.getThing_Shadow() == null || beanAuto.getThing_Shadow().getState() == null
                    || beanAuto.getThing_Shadow().getState().getDesired() == null
                    ? null : beanAuto.getThing_Shadow().getState().getDesired().getUndisturb_mode();
            // Pairing looks only at the most recent row, so an end entry joins its start only when
            // the server returns the two next to each other.
            AppointmentBean last = activity.appointments.isEmpty() ? null
                    : activity.appointments.get(activity.appointments.size() - 1);
            // Trace: entries A (quiet "on"), B (quiet "off") and C (plain) give rows [A with off
            // B, C]. If B came first, last would be null, so B would become its own quiet-mode
            // row.
            if ("off".equalsIgnoreCase(quiet) && last != null && last.getOff() == null
                    && RobotCtrlCommand.UNDISTURB_MODE.value.equals(last.getAuto_Type())) {
                last.setOff(appointmentInfoBean);
                // The merged entry produces no row of its own, so the appointment built for it is
                // dropped.
                continue;
            }
            // Any non-null quiet value marks the row as quiet mode, including an "off" entry that
            // found no start to join.
            if (quiet != null) {
                appointment.setAuto_Type(RobotCtrlCommand.UNDISTURB_MODE.value);
            }
            appointment.setOn(appointmentInfoBean);
            activity.appointments.add(appointment);
        }
        activity.adapter.notifyDataSetChanged();
        // The no-appointment text is set again even when the hint is hidden, because onFail may
        // have replaced it with the error text.
        activity.errorHintText.setText(R.string.bespoke_no);
        // INVISIBLE rather than GONE keeps the hint's layout space when rows exist.
        activity.errorGroup.setVisibility(activity.appointments.size() == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onFail(ResponseBean<ResultQueryAuto> response) {
        LoadingDialog.dismiss();
        activity.errorHintText.setText(R.string.news_txt_error);
        activity.errorGroup.setVisibility(View.VISIBLE);
    }
}
