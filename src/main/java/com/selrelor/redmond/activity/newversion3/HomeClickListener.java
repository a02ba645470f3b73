/*
 * Handles the home button: it stops the deployer if one exists, then returns to MainActivity with
 * CLEAR_TOP and resets CloseActivity.backPressed, whatever the deploy state.
 */
package com.selrelor.redmond.activity.newversion3;

import android.content.Intent;
import android.view.View;

import com.selrelor.redmond.activity.CloseActivity;
import com.selrelor.redmond.activity.MainActivity;

class HomeClickListener implements View.OnClickListener {
    final SmarkAndApDeployActivity activity;

    HomeClickListener(SmarkAndApDeployActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // deployer can be null, and then the stop is skipped.
        if (activity.deployer != null) {
            activity.deployer.stop();
        }
        activity.startActivity(new Intent(activity.context, MainActivity.class).addFlags
                (Intent.FLAG_ACTIVITY_CLEAR_TOP));
        CloseActivity.backPressed = false;
    }
}
