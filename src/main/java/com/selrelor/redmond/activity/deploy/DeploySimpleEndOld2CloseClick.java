/*
 * On click, returns to CloseActivity.homeClass with FLAG_ACTIVITY_CLEAR_TOP and clears
 * CloseActivity.backPressed, whatever the activity's progress or result.
 */
package com.selrelor.redmond.activity.deploy;

import android.content.Intent;
import android.view.View;

import com.selrelor.redmond.activity.CloseActivity;

class DeploySimpleEndOld2CloseClick implements View.OnClickListener {

    final DeploySimpleEndOld2Activity activity;

    DeploySimpleEndOld2CloseClick(DeploySimpleEndOld2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.context, CloseActivity.homeClass)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        CloseActivity.backPressed = false;
    }

}
