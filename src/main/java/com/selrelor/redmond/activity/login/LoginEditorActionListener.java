/*
 * Editor action listener for LoginActivity that, on Done or Enter, hides the keyboard, calls
 * logOut and then starts a login attempt.
 */
package com.selrelor.redmond.activity.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final LoginActivity activity;

    LoginEditorActionListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(final TextView textView, int id, KeyEvent keyEvent) {
        // keyEvent is null for IME actions, so it is checked before its key code is read.
        if (id == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            activity.closeKeyboard();
            activity.logOut();
            activity.attemptLogin();
            return true;
        }
        return false;
    }
}
