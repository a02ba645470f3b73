/*
 * Save handler for the power price screen. It reads the price field of the activity and, when that
 * text is non-empty, returns the text to the caller and closes the activity.
 */
package com.selrelor.redmond.activity.socket;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class PowerPriceClickListener implements View.OnClickListener {
	final SetPowerPriceActivity activity;

	PowerPriceClickListener(SetPowerPriceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		String power_price = activity.priceEdit.getText().toString();
		// Empty text does nothing, so the screen stays open with no result set.
		if (power_price != null && !TextUtils.isEmpty(power_price)) {
			Intent intent = new Intent();
			intent.putExtra("power_price", power_price);
            // The caller receives result code 8118 with the entered text as the string extra
            // power_price.
            activity.setResult(8118, intent);
            activity.finish();
		}
	}
}
