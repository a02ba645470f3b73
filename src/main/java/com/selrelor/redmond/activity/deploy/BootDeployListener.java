/*
 * On click, opens DeployActivity with a bundle that holds the boot activity's deploy text under
 * "intent_str" and its deploy type text under "intent_str3".
 */
package com.selrelor.redmond.activity.deploy;

import android.os.Bundle;
import android.view.View;

import app.util.ActivityNavigator;

class BootDeployListener implements View.OnClickListener {
    final BootActivity activity;

    BootDeployListener(BootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // DeployLocationPermissionListener reads the "intent_str" key back as the SSID, but only
        // when "intent_network_band" is also set.
        bundle.putString("intent_str", activity.deployText);
        bundle.putString("intent_str3", activity.deployTypeText);
        ActivityNavigator.startActivity(activity.context, DeployActivity.class, bundle);
    }
}
