/*
 * Input filter for LoginActivity fields that drops an insertion equal to a single space or newline
 * by returning an empty string; returning null keeps the input as typed.
 */
package com.selrelor.redmond.activity.login;

import android.text.InputFilter;
import android.text.Spanned;

class LoginNoSpaceFilter implements InputFilter {
    final LoginActivity activity;

    LoginNoSpaceFilter(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source.toString().equals(" ") || source.toString().contentEquals("\n")) return "";
        return null;
    }
}
