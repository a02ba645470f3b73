/*
 * Click listener that forwards each click to the deploy activity's openGpsSettings and holds no
 * state of its own.
 */
package com.selrelor.redmond.activity.deploy;

import android.view.View;

class DeployClickListener implements View.OnClickListener {
    final DeployActivity activity;

    DeployClickListener(DeployActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openGpsSettings();
    }
}
