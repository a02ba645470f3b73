/*
 * Click listener that opens DeployInstructActivity from the old-use activity's context, with no
 * extras, each time its view is clicked.
 */
package com.selrelor.redmond.activity.deploy;

import android.view.View;

import app.util.ActivityNavigator;

class OldUseInstructListener implements View.OnClickListener {
    final OldUseActivity activity;

    OldUseInstructListener(OldUseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.startActivity(activity.context, DeployInstructActivity.class);
    }
}
