/*
 * Editor action listener for LoginRecordActivity that reacts only to the IME Done action, not to a
 * hardware Enter, closing the keyboard and then validating the input and logging in.
 */
package com.selrelor.redmond.activity.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginRecordEditorListener implements TextView.OnEditorActionListener {
    final LoginRecordActivity activity;

    LoginRecordEditorListener(LoginRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(final TextView textView, int id, KeyEvent keyEvent) {
        if (id == EditorInfo.IME_ACTION_DONE) {
            activity.closeKeyboard();
            activity.validateAndLogin();
            return true;
        }
        return false;
    }
}
