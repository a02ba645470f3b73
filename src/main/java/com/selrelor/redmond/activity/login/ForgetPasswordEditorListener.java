/*
 * Editor action listener for ForgetPasswordActivity that hides the soft keyboard when the IME Done
 * action fires or an Enter key event arrives.
 */
package com.selrelor.redmond.activity.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ForgetPasswordEditorListener implements TextView.OnEditorActionListener {
    final ForgetPasswordActivity activity;

    ForgetPasswordEditorListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(final TextView textView, int id, KeyEvent keyEvent) {
        // keyEvent is null for plain IME actions, hence the null check before reading the key
        // code; true consumes the action, false leaves it to default handling.
        if (id == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            activity.closeKeyboard();
            return true;
        }
        return false;
    }
}
