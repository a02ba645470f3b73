/*
 * Click listener that closes ForgetPasswordActivity by calling finish when its view is tapped.
 */
package com.selrelor.redmond.activity.login;

import android.view.View;

class ForgetPasswordFinishListener implements View.OnClickListener {
    final ForgetPasswordActivity activity;

    ForgetPasswordFinishListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
