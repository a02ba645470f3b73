/*
 * Click listener that closes LoginActivity via finish when its view is tapped.
 */
package com.selrelor.redmond.activity.login;

import android.view.View;

class LoginFinishListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginFinishListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
