/*
 * Handles back on DeploySimpleEndOld2Activity. Once successShown is set, it returns to
 * CloseActivity.homeClass, clearing the activities above it, and resets CloseActivity.backPressed.
 * Before that, it posts event 2025 on the EventBus and finishes the screen.
 */
package com.selrelor.redmond.activity.deploy;

import android.content.Intent;
import android.view.View;

import com.selrelor.redmond.activity.CloseActivity;
import com.selrelor.redmond.model.EventBean;

import de.greenrobot.event.EventBus;

class DeploySimpleEndOld2BackClick implements View.OnClickListener {

    final DeploySimpleEndOld2Activity activity;

    DeploySimpleEndOld2BackClick(DeploySimpleEndOld2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.successShown) {
            activity.startActivity(new Intent(activity.context, CloseActivity.homeClass)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            CloseActivity.backPressed = false;
        } else {
            EventBus.getDefault().post(new EventBean(2025));
            activity.finish();
        }
    }

}
