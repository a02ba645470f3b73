/*
 * Input filter for PwdForgetActivity fields that blocks an insertion consisting of exactly one
 * space or one newline.
 */
package com.selrelor.redmond.activity.login;

import android.text.InputFilter;
import android.text.Spanned;

class SpaceInputFilter implements InputFilter {
    final PwdForgetActivity activity;

    SpaceInputFilter(PwdForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // Returning empty text drops the insertion, and null keeps it. A single typed space is
        // dropped, but pasted "a b" passes unchanged.
        return ((source.toString().equals(" ")) || (source.toString().contentEquals("\n"))) ? ""
                : null;
    }
}
