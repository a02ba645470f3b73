/*
 * Click listener that closes the detail activity's logDialog.
 */
package com.selrelor.redmond.activity.simple;

import android.view.View;

class DismissDialogListener implements View.OnClickListener{

    final SRobotDetailActivity activity;


    DismissDialogListener(SRobotDetailActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public void onClick(View v)
    {
        // logDialog is used without a null check, so it must already exist when the click arrives.
        activity.logDialog.dismiss();
    }
}
