/*
 * Confirm button for starting a firmware upgrade. It closes the dialog, stores the chosen version
 * on the activity, and clears the success, in-progress and finished flags. It then shows the
 * upgrading UI, records the upgrade, resets UpgradeState and starts the upgrade timer.
 */
package com.selrelor.redmond.activity.simple;

import android.view.View;

import com.selrelor.redmond.model.lambda.ResultCheckVersion;
import com.selrelor.redmond.view.dialog.CustomDialog;

class VersionConfirmListener implements View.OnClickListener {
    final SRobotVersionStateActivity activity;
    final CustomDialog dialog;
    final ResultCheckVersion version;

    VersionConfirmListener(SRobotVersionStateActivity activity, CustomDialog dialog, ResultCheckVersion version) {
        this.activity = activity;
        this.dialog = dialog;
        this.version = version;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        // The flags are cleared before showUpgrading so that the UI starts from a fresh state.
        this.activity.versionResult = this.version;
        this.activity.upgradeSuccess = false;
        this.activity.upgrading = false;
        this.activity.upgradeFinished = false;
        this.activity.showUpgrading();
        this.activity.recordUpgrade();
        // The shared upgrade state is reset after recordUpgrade and before trackUpgradeTimer, so
        // the timer begins from a reset state.
        UpgradeState.reset();
        this.activity.trackUpgradeTimer();
    }
}
