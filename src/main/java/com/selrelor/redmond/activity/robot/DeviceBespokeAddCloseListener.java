/*
 * Closes the appointment editor at once, with no save prompt, unlike the back listener, which may
 * ask to save first.
 */
package com.selrelor.redmond.activity.robot;

import android.view.View;

class DeviceBespokeAddCloseListener implements View.OnClickListener {

    final DeviceBespokeAddActivity activity;

    DeviceBespokeAddCloseListener(DeviceBespokeAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
