/*
 * Click listener that calls validatePassword on its PwdForgetActivity each time its view is
 * clicked.
 */
package com.selrelor.redmond.activity.login;

import android.view.View;

class PwdForgetClickListener implements View.OnClickListener {
    final PwdForgetActivity activity;

    PwdForgetClickListener(PwdForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.validatePassword();
    }
}
