/*
 * Drives a once-per-step countdown on the activity's compatibility-mode label. Each message with
 * what 10010 carries the remaining count in arg1. When the count drops below zero, it restores the
 * label, opens DeploySimpleConnActivity with the deploy bean, and clears the busy flag.
 */
package com.selrelor.redmond.activity.deploy;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selrelor.redmond.R;
import app.util.ActivityNavigator;

class ActivateRobotCountdownHandler implements Handler.Callback {

    final ActivateRobotActivity activity;

    ActivateRobotCountdownHandler(ActivateRobotActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 10010) {
            int counter = msg.arg1;
            if (counter >= 0) {
                activity.compatibilityMode.setText(
                        String.format(activity.getString(R.string.count_down_second), counter));
                // Hands the next, smaller count back to the activity to post, so a count started
                // at 3 shows 3, 2, 1, 0 before -1 ends it.
                activity.postDelayedAction(counter - 1, true);

            } else {
                activity.compatibilityMode.setText(activity.getString(R.string.compatibility_mode));
                Bundle bundle = new Bundle();
                bundle.putParcelable("intent_bean", activity.deployBean);
                ActivityNavigator.start(activity.context, DeploySimpleConnActivity.class, bundle);

                activity.busy = false;
                // Drops any still-queued tick so no stale count rewrites the label after the views
                // refresh.
                activity.handler.removeMessages(10010);
                activity.updateViews();
            }
        }
        return true;
    }

}
