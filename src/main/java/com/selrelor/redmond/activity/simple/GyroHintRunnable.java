/*
 * Runnable that shows the device-network view unless the network error view exists and is visible,
 * so the two hints never show together.
 */
package com.selrelor.redmond.activity.simple;

import android.view.View;

import app.util.RobotUtils;

class GyroHintRunnable implements Runnable{

    final GyroH320Activity activity;


    GyroHintRunnable(GyroH320Activity activity)
    {
        this.activity = activity;
    }


    @Override
    public void run()
    {
        if (activity.networkErrorView == null || activity.networkErrorView.getVisibility() != View.VISIBLE)
            RobotUtils.showView(activity.deviceNetworkView);
    }
}
