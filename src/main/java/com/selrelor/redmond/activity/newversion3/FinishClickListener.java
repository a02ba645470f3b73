/*
 * Handles the finish button. After a successful deploy (state 5) it returns to MainActivity and
 * resets CloseActivity.backPressed. In any other state it posts an EventBean with code 2025 and
 * closes this screen.
 */
package com.selrelor.redmond.activity.newversion3;

import android.content.Intent;
import android.view.View;

import com.selrelor.redmond.activity.CloseActivity;
import com.selrelor.redmond.activity.MainActivity;
import com.selrelor.redmond.model.EventBean;

import de.greenrobot.event.EventBus;

class FinishClickListener implements View.OnClickListener {
    final SmarkAndApDeployActivity activity;

    FinishClickListener(SmarkAndApDeployActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.deployState == 5) {
            // 跳转到主界面
            Intent intentMain = new Intent(activity.context, MainActivity.class);
            // SINGLE_TOP with CLEAR_TOP brings an existing MainActivity to the front and finishes
            // the activities above it.
            intentMain.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intentMain);
            CloseActivity.backPressed = false;
        } else {
            EventBus.getDefault().post(new EventBean(2025));
            activity.finish();
        }
    }
}
