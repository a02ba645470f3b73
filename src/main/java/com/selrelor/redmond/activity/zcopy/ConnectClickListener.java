/*
 * Handles the button on the result screen. After a successful connection it returns to the home
 * screen. Otherwise it posts event 2025 on the default EventBus and closes the activity.
 */
package com.selrelor.redmond.activity.zcopy;

import android.content.Intent;
import android.view.View;

import com.selrelor.redmond.activity.CloseActivity;
import com.selrelor.redmond.model.EventBean;

import de.greenrobot.event.EventBus;

class ConnectClickListener implements View.OnClickListener {
    final DeploySimpleEnd2ActivityCopy activity;

    ConnectClickListener(DeploySimpleEnd2ActivityCopy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only showConnectOk sets connected, so the error state always takes the else branch.
        if (activity.connected) {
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
