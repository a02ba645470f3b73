/*
 * Sends a click straight to the editor's save routine. The second-click listener does the same, so
 * both buttons save in exactly the same way.
 */
package com.selrelor.redmond.activity.robot;

import android.view.View;

class DeviceBespokeAddFirstClickListener implements View.OnClickListener {

    final DeviceBespokeAddActivity activity;

    DeviceBespokeAddFirstClickListener(DeviceBespokeAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.save();
    }
}
