/*
 * Click listener that closes the given dialog and switches ForgetPasswordActivity to phone-number
 * registration by setting operationType and resetting the inputs with the phone title and hint.
 */
package com.selrelor.redmond.activity.login;

import android.view.View;

import com.selrelor.redmond.R;
import com.selrelor.redmond.view.dialog.CustomDialog;

class ForgetPasswordRegisterPhoneListener implements View.OnClickListener {
    final ForgetPasswordActivity activity;
    final CustomDialog dialog;

    ForgetPasswordRegisterPhoneListener(ForgetPasswordActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.operationType = "register_phone_number";
        activity.resetInputs(activity.getString(R.string.phone_number_register), activity.getString(R.string.login_txt_hint1));
    }
}
