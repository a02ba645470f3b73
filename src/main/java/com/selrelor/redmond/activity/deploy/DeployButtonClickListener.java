/*
 * Click listener that asks DeployNewActivity to open the location settings through its
 * openLocationSettings method.
 */
package com.selrelor.redmond.activity.deploy;

import android.view.View;

class DeployButtonClickListener implements View.OnClickListener {
    final DeployNewActivity activity;

    DeployButtonClickListener(DeployNewActivity newActivity) {
        this.activity = newActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openLocationSettings();
    }
}
