/*
 * Confirm button of a version dialog: closes the dialog first, then starts the activity's check
 * through onCheckClicked.
 */
package com.selrelor.redmond.activity.simple;

import android.view.View;

import com.selrelor.redmond.view.dialog.CustomDialog;

class RobotVersionConfirmListener implements View.OnClickListener {
    final SRobotVersionActivity activity;
    final CustomDialog dialog;

    RobotVersionConfirmListener(SRobotVersionActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.activity.onCheckClicked();
    }
}
