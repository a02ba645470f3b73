/*
 * Closes the given dialog on click and does nothing else; the version-state activity is kept as a
 * field but never touched.
 */
package com.selrelor.redmond.activity.simple;

import android.view.View;

import com.selrelor.redmond.view.dialog.CustomDialog;

class StateDialogDismissListener implements View.OnClickListener {
    final SRobotVersionStateActivity activity;
    final CustomDialog dialog;

    StateDialogDismissListener(SRobotVersionStateActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
