/*
 * Dismisses a dialog on click and stores the given version string under the account key
 * "public_beta_version_s". No other screen is opened afterward.
 */
package com.selrelor.redmond.activity;

import android.view.View;

import app.util.AccountManager;

import com.selrelor.redmond.view.dialog.CustomDialog;

class BetaVersionClickListener implements View.OnClickListener {
    final MainActivity mainActivity;
    final CustomDialog dialog;
    final String version;

    BetaVersionClickListener(MainActivity mainActivity, CustomDialog dialog, String version) {
        this.mainActivity = mainActivity;
        this.dialog = dialog;
        this.version = version;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The version is stored only after dismissal. VersionCheckClickListener writes the same
        // key.
        AccountManager.getInstance().putString("public_beta_version_s", version);
    }
}
