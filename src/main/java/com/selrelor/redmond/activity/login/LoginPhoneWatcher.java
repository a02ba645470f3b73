/*
 * Clears the password field whenever the account field's text changes, including deletions.
 */
package com.selrelor.redmond.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A changed account makes the typed password stale, so the password field is emptied.
 */
class LoginPhoneWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginPhoneWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Skips the setText call when the password is already empty, so typing into an account
        // with no password does not touch the field.
        if (activity.passwordInput != null && activity.passwordInput.length() > 0) {
            activity.passwordInput.setText("");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
