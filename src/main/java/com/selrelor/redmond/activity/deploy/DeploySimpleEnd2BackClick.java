/*
 * Handles back on DeploySimpleEnd2Activity. In state 5 it returns to CloseActivity.homeClass,
 * clearing the activities above it, and resets CloseActivity.backPressed. In any other state it
 * posts event 2025 on the EventBus and finishes the screen.
 */
package com.selrelor.redmond.activity.deploy;

import android.content.Intent;
import android.view.View;

import com.selrelor.redmond.activity.CloseActivity;
import com.selrelor.redmond.model.EventBean;

import de.greenrobot.event.EventBus;

class DeploySimpleEnd2BackClick implements View.OnClickListener {

    final DeploySimpleEnd2Activity activity;

    DeploySimpleEnd2BackClick(DeploySimpleEnd2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.state == 5) {
            activity.startActivity(new Intent(activity.context, CloseActivity.homeClass)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            CloseActivity.backPressed = false;
        } else {
            EventBus.getDefault().post(new EventBean(2025));
            activity.finish();
        }
    }

}
