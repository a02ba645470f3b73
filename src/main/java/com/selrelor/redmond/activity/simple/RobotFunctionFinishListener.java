package com.selrelor.redmond.activity.simple;

import android.view.View;

/**
 * Closes the RobotFunctionActivity it was built with when the bound view is clicked; it does
 * nothing else.
 */
class RobotFunctionFinishListener implements View.OnClickListener{
    final RobotFunctionActivity activity;

    RobotFunctionFinishListener(RobotFunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
