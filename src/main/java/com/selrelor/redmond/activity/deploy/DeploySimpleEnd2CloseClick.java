/*
 * On click, returns to CloseActivity.homeClass with FLAG_ACTIVITY_CLEAR_TOP, removing the
 * activities stacked above it, and clears CloseActivity.backPressed. Unlike the back handler, it
 * does this in every state.
 */
package com.selrelor.redmond.activity.deploy;

import android.content.Intent;
import android.view.View;

import com.selrelor.redmond.activity.CloseActivity;

class DeploySimpleEnd2CloseClick implements View.OnClickListener {

    final DeploySimpleEnd2Activity activity;

    DeploySimpleEnd2CloseClick(DeploySimpleEnd2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity.context, CloseActivity.homeClass)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        CloseActivity.backPressed = false;
    }

}
