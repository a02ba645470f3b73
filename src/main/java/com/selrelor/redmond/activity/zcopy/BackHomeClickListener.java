/*
 * Handles the confirm button of the cancel dialog. It opens the screen held in
 * CloseActivity.homeClass with FLAG_ACTIVITY_CLEAR_TOP, which removes the activities above an
 * existing instance of that screen, and then clears CloseActivity.backPressed.
 */
package com.selrelor.redmond.activity.zcopy;

import android.content.Intent;
import android.view.View;

import com.selrelor.redmond.activity.CloseActivity;

class BackHomeClickListener implements View.OnClickListener {
    final DeploySimpleEnd2ActivityCopy activity;

    BackHomeClickListener(DeploySimpleEnd2ActivityCopy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(
                new Intent(activity.context, CloseActivity.homeClass).addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP));
        CloseActivity.backPressed = false;
    }
}
