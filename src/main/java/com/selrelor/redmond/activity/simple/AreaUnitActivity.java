/*
 * Lets the user choose between square feet and square meters as the area unit. init highlights the
 * unit stored in AccountManager, and a tap on either row calls selectUnit. selectUnit clears both
 * rows, highlights one, stores the new unit and sets a result carrying it. The views fetched in
 * findViews have to exist before init or a click reaches selectUnit.
 */
package com.selrelor.redmond.activity.simple;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AccountManager;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;

public class AreaUnitActivity extends BaseActivity implements View.OnClickListener {
	private TextView squareMetersText;// 平米
	private ImageView squareMetersIcon;// 平米icon
	private TextView squareFeetText;// 平尺
	private ImageView squareFeetIcon;// 平尺icon
	public int unselectedColor = 0xff636363;
	/**
	 * Holds a resource id until init replaces it with the resolved colour value; setTextColor
	 * expects a colour value, so this must be resolved before any selection is drawn.
	 */
	public int selectedColor = R.color.main_color;

	@Override
	protected int getContentViewId() {
		return R.layout.a_area_unit;
	}
	/**
	 * Type 1 means square feet and 2 square meters; both are saved and returned with result code
	 * 8137 and extra intent_type. Type 0 only highlights a default taken from the language
	 * resource, feet for "en" and meters otherwise, and saves nothing. Other values change
	 * nothing.
	 */
	private void selectUnit(int type) {
		switch (type) {
			case 0:
			resetUnitViews();
			if ("en".equalsIgnoreCase(getResources().getString(R.string.language))) {
				squareFeetText.setTextColor(selectedColor);
				squareFeetIcon.setVisibility(View.VISIBLE);
			} else {
				squareMetersText.setTextColor(selectedColor);
				squareMetersIcon.setVisibility(View.VISIBLE);
			}
			break;
		case 1:
			resetUnitViews();
			squareFeetText.setTextColor(selectedColor);
			squareFeetIcon.setVisibility(View.VISIBLE);
			AccountManager.getInstance().setAreaUnit(1);
			setResult(8137,new Intent().putExtra("intent_type",1));
			break;
		case 2:
			resetUnitViews();
			squareMetersText.setTextColor(selectedColor);
			squareMetersIcon.setVisibility(View.VISIBLE);
			AccountManager.getInstance().setAreaUnit(2);
			setResult(8137,new Intent().putExtra("intent_type",2));
			break;
		default:
			break;
		}
	}

	/**
	 * Resets both rows to the unselected look so that exactly one is highlighted afterwards.
	 */
	private void resetUnitViews() {
		squareMetersText.setTextColor(unselectedColor);
		squareFeetText.setTextColor(unselectedColor);
		squareMetersIcon.setVisibility(View.INVISIBLE);
		squareFeetIcon.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void findViews() {
		squareMetersText = (TextView) findViewById(R.id.tv_square_meters);// 平米
		squareMetersIcon = (ImageView) findViewById(R.id.iv_square_meters);// 平米icon
		squareFeetText = (TextView) findViewById(R.id.tv_square_feet);// 平尺
		squareFeetIcon = (ImageView) findViewById(R.id.iv_square_feet);// 平尺icon
	}

	@Override
	protected void init() {
		titleView.setBackBtn(R.string.back);
		titleView.setTitle(R.string.area_unit);
		// Resolved before selectUnit runs so the first highlight uses a real colour.
		selectedColor = getResources().getColor(R.color.main_color);
		int type = AccountManager.getInstance().getAreaUnit();
		selectUnit(type);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 平米选择
		case R.id.rl_square_meters:
			selectUnit(2);
			break;
		// 平尺选择
		case R.id.rl_square_feet:
			selectUnit(1);
			break;
		}
	}

	@Override
	protected void setListener() {
		findViewById(R.id.rl_square_meters).setOnClickListener(this);
		findViewById(R.id.rl_square_feet).setOnClickListener(this);
	}

	@Override
	public void ServiceConnected() {

	}

	@Override
	public void ServiceDisconnected() {

	}

}
