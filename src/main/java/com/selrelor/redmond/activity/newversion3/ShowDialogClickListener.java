/*
 * Shows the activity's cancelDialog when the attached view is clicked, without changing the deploy
 * state.
 */
package com.selrelor.redmond.activity.newversion3;

import android.view.View;

/** 显示对话框
 */

class ShowDialogClickListener implements View.OnClickListener {
    final SmarkAndApDeployActivity activity;

    ShowDialogClickListener(SmarkAndApDeployActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.cancelDialog.show();
    }
}
