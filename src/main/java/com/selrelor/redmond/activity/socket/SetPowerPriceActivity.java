/*
 * Screen for entering the local power price. init sets up the title bar with a Save button that
 * starts disabled, then pre-fills the field from AccountManager. Edits go to a PriceTextWatcher,
 * and Save is handled by a PowerPriceClickListener, which reads priceEdit directly.
 */
package com.selrelor.redmond.activity.socket;

import android.widget.EditText;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;

import app.util.AccountManager;

public class SetPowerPriceActivity extends BaseActivity {

	/**
	 * Package-visible so that PowerPriceClickListener can read the entered text.
	 */
	EditText priceEdit;
	private void setupTitleBar() {
		titleView.setTitle(getString(R.string.set_local_power_price));
		titleView.setBackBtnImg(R.drawable.img_title_back_2);
		titleView.setBackBtn(null);
		titleView.setRightBtn(getString(R.string.save), new PowerPriceClickListener(this));
		titleView.setMyRightBtnEnable(false);
	}
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_set_power;
	}


	@Override
	protected void findViews() {
		priceEdit = (EditText) findViewById(R.id.power_price);
	}

	@Override
	protected void setListener() {
		priceEdit.addTextChangedListener(new PriceTextWatcher(this));
	}

	@Override
	protected void init() {
		setupTitleBar();

		String price = AccountManager.getInstance().getPowerPrice();
		// A stored price of "0" leaves the field empty rather than showing 0; any other value,
		// such as "0.6", is filled in as is.
		if (!price.equalsIgnoreCase("0")) {
			priceEdit.setText(price);
		}
	}

	@Override
	public void ServiceConnected() {

	}

	@Override
	public void ServiceDisconnected() {

	}
}
