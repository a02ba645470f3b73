/*
 * Click listener that closes logDialog, shows the loading indicator and then starts the activity's
 * background load.
 */
package com.selrelor.redmond.activity.simple;

import android.view.View;

import app.util.LoadingDialog;

class SyncClickListener implements View.OnClickListener{

    final SRobotDetailActivity activity;

    SyncClickListener(SRobotDetailActivity activity)
    {

        this.activity = activity;
    }


    @Override
    public void onClick(View v)
    {
        activity.logDialog.dismiss();
        // The indicator is shown before the load starts, so it is already visible while the load
        // runs.
        LoadingDialog.showIndicator(activity.context);
        activity.startBackgroundLoad();
    }
}
