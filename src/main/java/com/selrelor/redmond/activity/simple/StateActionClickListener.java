/*
 * Passes a click on to onUpgradeDone of the version-state activity, which handles the end of the
 * upgrade.
 */
package com.selrelor.redmond.activity.simple;

import android.view.View;

class StateActionClickListener implements View.OnClickListener {
    final SRobotVersionStateActivity activity;

    StateActionClickListener(SRobotVersionStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onUpgradeDone();
    }
}
