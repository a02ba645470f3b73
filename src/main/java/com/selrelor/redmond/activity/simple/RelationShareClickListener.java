/*
 * Click listener that opens ShareDeviceActivity for the current robot. It passes robotInfo as the
 * "intent_robot_bean" parcelable and waits for a result under request code 1000.
 */
package com.selrelor.redmond.activity.simple;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selrelor.redmond.R;

/**
 * 描    述：主动跳转到 ShareDeviceActivity
 */
class RelationShareClickListener implements View.OnClickListener{

    final SRelationHandActivity activity;

    RelationShareClickListener(SRelationHandActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public void onClick(View v)
    {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_robot_bean", activity.robotInfo);
        activity.startActivityForResult(new Intent(activity.context, ShareDeviceActivity.class).putExtras(bundle), 1000);
        // Called right after startActivityForResult, so the custom transition applies to this
        // launch.
        activity.overridePendingTransition(R.anim.slide_top, R.anim.slide_no);
    }
}
