/*
 * Waits until the phone is on a Wi-Fi network, then opens ConfigActivity in AP Wi-Fi config mode
 * with the intent's deploy bean. The check runs on every onResume and on the result for request
 * code 1010. The configStarted flag makes sure ConfigActivity opens at most once.
 */
package com.selrelor.redmond.activity.deploy;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.CloseActivity;
import com.selrelor.redmond.activity.config.ConfigActivity;
import com.selrelor.redmond.model.SmarkDeployBean;

import app.util.ActivityNavigator;
import app.util.RobotUtils;

public class DeploySimpleConnActivity extends CloseActivity {
	private Button manualButton;
	private SmarkDeployBean deployBean;
	private boolean configStarted = false;

	private void checkConnectedAndFinish() {
		if (RobotUtils.isWifiNetworkAvailable(context)) {
			// onResume and onActivityResult can both fire the check, so the flag keeps
			// ConfigActivity from opening twice.
			if (!configStarted) {
				configStarted = true;
				openConfigActivity();
				finish();
			}
		}
	}

	private void openConfigActivity() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("intent_bean", deployBean);
		// Unlike the begin screen, this screen always asks ConfigActivity for AP Wi-Fi config
		// mode.
		bundle.putBoolean("AP_WIFI_CONFIG", true);
		ActivityNavigator.start(context, ConfigActivity.class, bundle);
		finishNoAnim();
	}

	@Override
	protected void findViews() {
		manualButton = (Button) findViewById(R.id.deploySimple_manual_btn);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.a_deploy_simple_conn;
	}

	@Override
	protected void init() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			deployBean = getIntent().getExtras().getParcelable("intent_bean");
			titleView.setTitle(R.string.title_sw_config2);
			titleView.setBackBtn(R.string.back);
		} else {
			finishNoAnim();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result for request code 1010 runs the same Wi-Fi check as onResume.
		if (requestCode == 1010) {
			checkConnectedAndFinish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning from any other screen, such as the system settings, rechecks the connection.
		checkConnectedAndFinish();
	}

	@Override
	protected void setListener() {
		manualButton.setOnClickListener(new DeploySimpleConnSettingsListener(
				this));
	}

	@Override
	public void ServiceConnected() {

	}

	@Override
	public void ServiceDisconnected() {

	}

}
