/*
 * Input filter that rejects single typed spaces and newlines.
 */
package com.selrelor.redmond.activity.login;

import android.text.InputFilter;
import android.text.Spanned;

class LoginWhitespaceInputFilter implements InputFilter {
    final LoginRecordActivity activity;

    LoginWhitespaceInputFilter(LoginRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Only a source that is exactly one space or one newline is dropped by returning an empty
        // string; a pasted "a b" passes whole, because null keeps the input unchanged.
        if (source.toString().equals(" ") || source.toString().contentEquals("\n")) return "";
        return null;
    }
}
