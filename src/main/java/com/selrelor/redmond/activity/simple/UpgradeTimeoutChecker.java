/*
 * Polls for an upgrade that has run too long, every 3000 ms. An upgradeStartTime of 0 means no
 * upgrade is being timed. Once more than 480000 ms (8 minutes) have passed since the start, it
 * shows a timeout tip and resets UpgradeState. It reposts timeoutRunnable on every run, timed out
 * or not.
 */
package com.selrelor.redmond.activity.simple;


import com.selrelor.redmond.R;
import app.robot.core.util.DialogUtils;

class UpgradeTimeoutChecker implements Runnable {
    final SRobotVersionStateActivity activity;

    UpgradeTimeoutChecker(SRobotVersionStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // For example, a start at time T trips the check on the first poll after T+480000. After
        // reset, the check trips again only if upgradeStartTime is non-zero.
        if (UpgradeState.upgradeStartTime != 0L && System.currentTimeMillis() - UpgradeState.upgradeStartTime > 480000L) {
            DialogUtils.showTip(this.activity.context, this.activity.getResources().getString(R.string.upgrade_time_out), this.activity.getResources().getString(R.string.upgrade_time_out_r));
            UpgradeState.reset();
        }

        this.activity.handler.postDelayed(this.activity.timeoutRunnable, 3000L);
    }
}
