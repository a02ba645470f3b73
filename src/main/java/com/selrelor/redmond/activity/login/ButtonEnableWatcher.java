/*
 * Keeps a button enabled only while every watched field has text and the new-password field holds
 * at least six characters, and rechecks this after each edit.
 */
package com.selrelor.redmond.activity.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import app.util.CommonUtils;

class ButtonEnableWatcher implements TextWatcher {
	
	final ForgetPasswordActivity activity;
	final View view;
	final EditText[] texts;
	
	ButtonEnableWatcher(ForgetPasswordActivity activity, View view, EditText[] texts) {
		super();
		this.activity = activity;
		this.view = view;
		this.texts = texts;
	}

	@Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // When canResend is false the button state is left unchanged, so edits made then neither
        // enable nor disable it.
        if (activity.canResend) {

            view.setEnabled(!CommonUtils.isAnyEmpty(texts) &&
                (activity.newPasswordInput.getText().toString().length() >= 6));
        }
    }
}
