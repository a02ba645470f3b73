/*
 * On click, dismisses the dialog and records the version under "public_beta_version_s", as
 * BetaVersionClickListener does. It then opens CheckVersionActivity, passing the version bean
 * along.
 */
package com.selrelor.redmond.activity;

import android.os.Bundle;
import android.view.View;

import app.util.AccountManager;
import app.util.ActivityNavigator;

import com.selrelor.redmond.activity.mine.CheckVersionActivity;
import com.selrelor.redmond.model.AppVersionBean;
import com.selrelor.redmond.view.dialog.CustomDialog;

class VersionCheckClickListener implements View.OnClickListener {
    final MainActivity mainActivity;
    final CustomDialog dialog;
    final String version;
    final AppVersionBean bean;

    VersionCheckClickListener(MainActivity mainActivity, CustomDialog dialog, String version, AppVersionBean bean) {
        this.mainActivity = mainActivity;
        this.dialog = dialog;
        this.version = version;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AccountManager.getInstance().putString("public_beta_version_s", version);
        Bundle bundle = new Bundle();
        // The bean is passed under the key "intent_bean". The opened screen must use that same key
        // to read it back.
        bundle.putSerializable("intent_bean", bean);
        ActivityNavigator.startActivity(mainActivity.context, CheckVersionActivity.class, bundle);
    }
}
