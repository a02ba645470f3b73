/*
 * Click listener that dismisses the activity's cannotGetVerifyHintDialog, reading the field at
 * click time so it closes whichever dialog the activity holds then.
 */
package com.selrelor.redmond.activity.login;

import android.view.View;

class ForgetPasswordDismissDialogListener implements View.OnClickListener {
    final ForgetPasswordActivity activity;

    ForgetPasswordDismissDialogListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.cannotGetVerifyHintDialog.dismiss();
    }
}
