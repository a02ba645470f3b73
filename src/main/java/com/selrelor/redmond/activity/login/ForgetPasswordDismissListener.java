/*
 * Click listener that dismisses the CustomDialog handed to its constructor, so each instance is
 * tied to one dialog rather than to a field of ForgetPasswordActivity.
 */
package com.selrelor.redmond.activity.login;

import android.view.View;

import com.selrelor.redmond.view.dialog.CustomDialog;

class ForgetPasswordDismissListener implements View.OnClickListener {
    final ForgetPasswordActivity activity;
    final CustomDialog dialog;

    ForgetPasswordDismissListener(ForgetPasswordActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
