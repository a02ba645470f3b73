/*
 * Click listener that closes the instruction screen by calling finish on its activity whenever the
 * bound view is clicked.
 */
package com.selrelor.redmond.activity.deploy;

import android.view.View;

class DeployInstructFinishListener implements View.OnClickListener {
    final DeployInstructActivity activity;

    DeployInstructFinishListener(DeployInstructActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
