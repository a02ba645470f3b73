/*
 * Ties the title bar's right button to whether the watched field holds text, re-checking after
 * every edit.
 */
package com.selrelor.redmond.activity.deploy;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.selrelor.redmond.activity.BaseActivity;

/**
 * Enables the title bar's confirm button only while the typed field holds text.
 */
class NumberTextWatcher implements TextWatcher {

    final BaseActivity activity;

    NumberTextWatcher(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // TextUtils.isEmpty only checks length, so deleting the last character disables the button
        // again, while a field of spaces still enables it.
        activity.titleView.setRightBtnEnable(!TextUtils.isEmpty(s.toString()));
    }
}
