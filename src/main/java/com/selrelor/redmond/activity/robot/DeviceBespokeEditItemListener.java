/*
 * Opens the editor for an existing row, passing the robot as "intent_bean" and the tapped
 * appointment as "intent_bean2". It uses request code 1000, the same as the add path, so both come
 * back under one code.
 */
package com.selrelor.redmond.activity.robot;

import android.os.Bundle;

import com.selrelor.redmond.model.AppointmentBean;
import com.selrelor.redmond.view.swipemenulistview.SwipeMenuListView;

import app.util.ActivityNavigator;

class DeviceBespokeEditItemListener implements SwipeMenuListView.OnListItemClickListener {

    final DeviceBespokeActivity activity;

    DeviceBespokeEditItemListener(DeviceBespokeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onListItemClick(int position) {
        Bundle bundle = new Bundle();
        // position maps straight onto activity.appointments, which holds one element per visible
        // row.
        AppointmentBean appointment = activity.appointments.get(position);
        bundle.putParcelable("intent_bean", activity.robotInfo);
        bundle.putParcelable("intent_bean2", appointment);
        ActivityNavigator.startForResult(activity.context, DeviceBespokeAddActivity.class, bundle, 1000);
        return true;
    }
}
