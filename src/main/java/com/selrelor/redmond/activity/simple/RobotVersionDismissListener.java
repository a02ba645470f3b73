/*
 * Cancel button of a version dialog: it only closes the dialog and never calls back into the
 * activity.
 */
package com.selrelor.redmond.activity.simple;

import android.view.View;

import com.selrelor.redmond.view.dialog.CustomDialog;

class RobotVersionDismissListener implements View.OnClickListener {
    final SRobotVersionActivity activity;
    final CustomDialog dialog;

    RobotVersionDismissListener(SRobotVersionActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
