/*
 * Screen shown when a bespoke cannot be added. findViews makes the error group visible and caches
 * the hint text view, which init then fills with the can_not_add_bespoke message, so findViews
 * must run before init. The title bar gets a gray Add text whose click listener does nothing. The
 * service connection hooks are empty.
 */
package com.selrelor.redmond.activity.socket;

import android.view.View;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;

public class EmptyBespokeActivity extends BaseActivity {

	private TextView hintText;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_empty_bespoke;
	}

	@Override
	protected void findViews() {
		hintText = (TextView) findViewById(R.id.errorRobot_txt_hint);

		View emptyView = findViewById(R.id.errorRobot_group);
		emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void init() {
		titleView.setBackBtn(null);
		titleView.setRightTextWithColor(getString(R.string.add), new EmptyBespokeClickListener(this), getResources().getColor(R.color.gray_color));

		hintText.setText(R.string.can_not_add_bespoke);
	}

	@Override
	public void ServiceConnected() {

	}

	@Override
	public void ServiceDisconnected() {

	}
}
