/*
 * Shows the restart-device step for the robot named in the intent's SmarkDeployBean and, on next,
 * opens ConfigActivity with that bean. getContentViewId reads the bean before the layout is set,
 * and init uses it to show the robot's image and label. The screen closes itself on EventBus event
 * 2025.
 */
package com.selrelor.redmond.activity.deploy;

import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.CloseActivity;
import com.selrelor.redmond.activity.config.ConfigActivity;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.SmarkDeployBean;

import app.util.ActivityNavigator;
import app.util.RobotUtils;

public class DeploySimpleBeginActivity extends CloseActivity {
	private SmarkDeployBean deployBean;
	TextView nextButton;
	private ImageView configImage;
	private TextView configText;
	private WifiManager wifiManager;
	ImageView selectedImage;

	final void openConfigActivity() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("intent_bean", deployBean);
		// The AP Wi-Fi config flag is true only for Rv66x models; the other flag is always true
		// here.
		bundle.putBoolean("intent_bl", true);
		bundle.putBoolean("AP_WIFI_CONFIG",
				RobotUtils.isRv66xModel(deployBean.robotJid));
		ActivityNavigator.start(context, ConfigActivity.class, bundle);
		// Finishing here keeps back from ConfigActivity from returning to this step.
		finishNoAnim();
	}

	@Override
	protected void findViews() {
		TextView txtCompat = (TextView) findViewById(R.id.deploySimple_txt_compat);
		txtCompat.setText("");

		nextButton = (TextView) findViewById(R.id.deploySimple_btn_next);
		nextButton.setText(R.string.next);

		configImage = (ImageView) findViewById(R.id.config_img);
		configText = (TextView) findViewById(R.id.config_text);
		selectedImage = (ImageView) findViewById(R.id.btn_selected);
		// The next button starts enabled only if the selection image is already selected, when
		// that view exists in the layout.
		if (selectedImage != null) {
			nextButton.setEnabled(selectedImage.isSelected());
		}

	}

	@Override
	protected int getContentViewId() {
		// The bean is read here, before the views are found. Without extras the screen finishes
		// but the layout is still returned, so init still runs and stops at the null-bean check.
		if (getIntent() != null && getIntent().getExtras() != null) {
			deployBean = getIntent().getExtras().getParcelable("intent_bean");
			return R.layout.a_deploy_simple_begin_2;
		} else {
			finishNoAnim();
			return R.layout.a_deploy_simple_begin_2;
		}
	}

	@Override
	protected void init() {
		titleView.setTitle(R.string.txt_restart_device);
		titleView.setBackBtn(R.string.back);
		if (deployBean == null) {
			return;
		}
		RobotUtils.setRobotImage(context, deployBean.robotJid, configImage,
				configText);
	}

	public void onEventMainThread(EventBean event) {
		// Event 2025 closes this step without an animation.
		if (2025 == event.getWhat()) {
			finishNoAnim();
		}
	}

	@Override
	protected void setListener() {
		findViewById(R.id.deploySimple_btn_next).setOnClickListener(
				new DeploySimpleBeginClickListener(this));
		findViewById(R.id.confirm_operation_ll).setOnClickListener(
				new DeploySimpleAgreeListener(this));
	}

	@Override
	public void ServiceConnected() {

	}

	@Override
	public void ServiceDisconnected() {

	}

	@Override
	protected boolean useEventBus() {
		return true;
	}

}
