/*
 * Click handler that holds an activity and an intent and starts that intent from the activity on
 * each click; VersionUpgradeDialog attaches it to its update button.
 */
package com.selrelor.redmond.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Opens the upgrade screen from VersionUpgradeDialog.
 */
class UpgradeClickListener implements View.OnClickListener {
    final Activity activity;
    final Intent intent;

    UpgradeClickListener(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(intent);
    }
}
