/*
 * Opens the device-offline screen for one robot from the list adapter, passing an intent_type flag
 * derived from the robot contact's JID.
 */
package com.selrelor.redmond.fragment;

import android.os.Bundle;
import android.view.View;

import com.selrelor.redmond.activity.mine.DeviceOfflineActivity;
import com.selrelor.redmond.model.RobotInfo;

import app.util.ActivityNavigator;
import app.util.RobotUtils;

class DeviceOfflineClickListener implements View.OnClickListener {

    final RobotInfo robotInfo;
    final RobotListFragment.RobotAdapter owner;
    DeviceOfflineClickListener(RobotListFragment.RobotAdapter owner, RobotInfo robotInfo) {
        this.owner = owner;
        this.robotInfo = robotInfo;
    }

    @Override
    public void onClick(View view) {
        String jid = robotInfo.getContact().getJID();
        Bundle bundle = new Bundle();
        // intent_type is 1 when the JID is a guest device or an old model, otherwise 0; either
        // check being true is enough.
        bundle.putInt("intent_type", RobotUtils.isGuestDevice(jid) || RobotUtils.isOldModel(jid) ? 1 : 0);
        ActivityNavigator.startActivity(owner.context, DeviceOfflineActivity.class, bundle);
    }
}
