/*
 * A second save button for the editor that calls the same save routine as the first-click
 * listener.
 */
package com.selrelor.redmond.activity.robot;

import android.view.View;

class DeviceBespokeAddSecondClickListener implements View.OnClickListener {

    final DeviceBespokeAddActivity activity;

    DeviceBespokeAddSecondClickListener(DeviceBespokeAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.save();
    }
}
