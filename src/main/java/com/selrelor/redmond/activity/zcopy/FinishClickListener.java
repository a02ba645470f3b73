/*
 * Handles the result button of DeploySimpleEndActivityCopy. When the run is finished it opens
 * CloseActivity.homeClass with FLAG_ACTIVITY_CLEAR_TOP and clears backPressed. Otherwise it posts
 * event 2025 and closes the activity.
 */
package com.selrelor.redmond.activity.zcopy;

import android.content.Intent;
import android.view.View;

import com.selrelor.redmond.activity.CloseActivity;
import com.selrelor.redmond.model.EventBean;

import de.greenrobot.event.EventBus;

class FinishClickListener implements View.OnClickListener {
    final DeploySimpleEndActivityCopy activity;

    FinishClickListener(DeploySimpleEndActivityCopy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Tests finished, not connected; sendConfig sets connected as soon as a send starts.
        if (activity.finished) {
            activity.startActivity(
                    new Intent(activity.context, CloseActivity.homeClass).addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP));
            CloseActivity.backPressed = false;
        } else {
            EventBus.getDefault().post(new EventBean(2025));
            activity.finish();
        }
    }
}
