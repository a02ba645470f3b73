/*
 * Click listener whose every click calls onCheckClicked on the version activity.
 */
package com.selrelor.redmond.activity.simple;

import android.view.View;

class VersionClickListener implements View.OnClickListener{

    final SRobotVersionActivity activity;


    VersionClickListener(SRobotVersionActivity activity)
    {

        this.activity = activity;
    }


    @Override
    public void onClick(View view)
    {
        activity.onCheckClicked();
    }
}
