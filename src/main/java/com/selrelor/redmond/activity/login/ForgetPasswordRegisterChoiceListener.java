/*
 * Click handler for the choice offered in cannotGetVerifyHintDialog: it closes that dialog, then
 * either switches the form to email registration or triggers the verification code button again.
 */
package com.selrelor.redmond.activity.login;

import android.view.View;

import com.selrelor.redmond.R;

class ForgetPasswordRegisterChoiceListener implements View.OnClickListener {
    final ForgetPasswordActivity activity;
    final boolean isEmailRegister;

    ForgetPasswordRegisterChoiceListener(ForgetPasswordActivity activity, boolean isEmailRegister) {
        this.activity = activity;
        this.isEmailRegister = isEmailRegister;
    }

    @Override
    public void onClick(View view) {
        activity.cannotGetVerifyHintDialog.dismiss();
        if (isEmailRegister) {
            activity.operationType = "register_email";
            activity.resetInputs(activity.getString(R.string.email_register), activity.getString(R.string.idea_email_hint));
        } else {
            // performClick runs obtainCodeButton's own click listener, so the phone path reuses
            // the normal code request instead of repeating its logic here.
            activity.obtainCodeButton.performClick();
        }
    }
}
