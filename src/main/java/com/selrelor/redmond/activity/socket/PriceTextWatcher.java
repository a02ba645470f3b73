/*
 * Only afterTextChanged acts; the other two callbacks are empty.
 */
package com.selrelor.redmond.activity.socket;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Enables the save button while the price field holds text.
 */
class PriceTextWatcher implements TextWatcher {
	final SetPowerPriceActivity activity;

	PriceTextWatcher(SetPowerPriceActivity activity) {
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
		// A null or zero-length text disables the button; any character, even a space, enables it.
		activity.titleView.setMyRightBtnEnable(!TextUtils.isEmpty(s));
	}
}
