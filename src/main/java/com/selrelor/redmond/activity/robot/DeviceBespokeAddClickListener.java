/*
 * Opens the appointment editor to create a new entry, passing along the robot this list belongs
 * to.
 */
package com.selrelor.redmond.activity.robot;

import android.os.Bundle;
import android.view.View;

import app.util.ActivityNavigator;

class DeviceBespokeAddClickListener implements View.OnClickListener {

    final DeviceBespokeActivity activity;

    DeviceBespokeAddClickListener(DeviceBespokeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // Only the robot goes in the bundle, with no "intent_bean2" appointment. The edit listener
        // passes both.
        bundle.putParcelable("intent_bean", activity.robotInfo);
        // Request code 1000 is the same one the edit path uses.
        ActivityNavigator.startForResult(activity.context, DeviceBespokeAddActivity.class, bundle, 1000);
    }
}
