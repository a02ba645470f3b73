/*
 * Opens a robot's screen from the list, putting the robot as a parcelable and its thing name into
 * the bundle.
 */
package com.selrelor.redmond.fragment;

import android.os.Bundle;
import android.view.View;

import com.selrelor.redmond.activity.simple.SRobotDetailActivity;
import com.selrelor.redmond.activity.simple.SRobotVersionStateActivity;
import com.selrelor.redmond.model.RobotInfo;

import app.util.ActivityNavigator;
import app.util.RobotUtils;

class RobotDetailClickListener implements View.OnClickListener {

    final RobotInfo robotInfo;
    final RobotListFragment.RobotAdapter owner;
    RobotDetailClickListener(RobotListFragment.RobotAdapter owner, RobotInfo robotInfo) {
        this.owner = owner;
        this.robotInfo = robotInfo;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_bean", robotInfo);

        bundle.putString("intent_thing_name", robotInfo.getThing_Name());
        // Only a robot that is both upgrading and whose contact is offline goes to the version
        // state screen; any other combination opens the detail screen, so one that is upgrading
        // but online opens details.
        if (!RobotUtils.isUpgrading(robotInfo) || !RobotUtils.isContactOffline(robotInfo.getContact())) {
            ActivityNavigator.startActivity(owner.context, SRobotDetailActivity.class, bundle);
        } else {
            ActivityNavigator.startActivity(owner.context, SRobotVersionStateActivity.class, bundle);
        }
    }
}
