/*
 * Input filter that drops an insert made of exactly one space or one newline and lets all other
 * input through unchanged.
 */
package com.selrelor.redmond.activity.login;

import android.text.InputFilter;
import android.text.Spanned;

class NoSpaceFilter implements InputFilter {
	
	final ForgetPasswordActivity activity;
	
	NoSpaceFilter(ForgetPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Only an insert that is exactly one space or newline is removed; pasted text such as "a
        // b" passes, because returning null keeps the source as it is.
        if (source.toString().equals(" ") || source.toString().contentEquals("\n"))
            return "";

        return null;
    }
}
