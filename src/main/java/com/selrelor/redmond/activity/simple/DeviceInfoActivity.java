/*
 * Shows a device's hardware platform, taken from the RobotInfo passed in the intent under
 * "intent_bean". Tapping the network info row opens NetworkInfoActivity with that same object. The
 * click listener is attached in findViews rather than setListener.
 */
package com.selrelor.redmond.activity.simple;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.util.ActivityNavigator;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.model.RobotInfo;

public class DeviceInfoActivity extends BaseActivity implements View.OnClickListener {
	private RobotInfo robotInfo;
	private TextView platformVersionText;//产品型号

	@Override
	protected int getContentViewId() {
		return R.layout.activity_device_info;
	}
	@Override
	protected void findViews() {
		platformVersionText = (TextView) findViewById(R.id.tv_platform_version);
		findViewById(R.id.robot_network_info).setOnClickListener(this);
	}

	@Override
	protected void init() {
		Bundle extras = getIntent().getExtras();
		// Without extras, init stops here, leaving the title and back button unset and robotInfo
		// null.
		if (extras == null) {
			return;
		}
		robotInfo = extras.getParcelable("intent_bean");
		if (robotInfo != null)
			platformVersionText.setText(robotInfo.getHardware_platform());
		titleView.setTitle(R.string.device_info);
		titleView.setLeftImage(R.drawable.img_title_back_2,new DeviceInfoFinishListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.robot_network_info:
			Bundle bundle = new Bundle();
			// robotInfo is forwarded as is, so it is null when the intent lacked it.
			bundle.putParcelable("intent_bean",robotInfo);
			ActivityNavigator.start(context,NetworkInfoActivity.class,bundle);
			break;
		}
	}

	@Override
	protected void setListener() {

	}

	@Override
	public void ServiceConnected() {

	}

	@Override
	public void ServiceDisconnected() {

	}

}
