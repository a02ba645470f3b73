/*
 * Handles the back button of the appointment editor: it either shows the save prompt or closes the
 * screen.
 */
package com.selrelor.redmond.activity.robot;

import android.view.View;

class DeviceBespokeAddBackListener implements View.OnClickListener {

    final DeviceBespokeAddActivity activity;

    DeviceBespokeAddBackListener(DeviceBespokeAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The prompt appears only when at least one time is set, repeat days exist and something
        // changed. In every other case the editor closes and nothing is saved.
        if ((activity.openTimeSet || activity.closeTimeSet) && activity.hasRepeatDays && activity.changed) {
            // The isShowing check stops repeated taps from showing the same dialog twice.
            if (!activity.saveDialog.isShowing()) {
                activity.saveDialog.show();
            }
        } else {
            activity.finish();
        }
    }
}
