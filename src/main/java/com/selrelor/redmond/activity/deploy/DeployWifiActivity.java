/*
 * Collects the Wi-Fi network and password to deploy to a robot. The robot id and version come from
 * the launch intent. The network comes either from IntentUtil extras or from a 2020 event on the
 * event bus, and both sources refresh the name, password field and OK button the same way. OK
 * builds a SmarkDeployBean with a post body in one of two formats, opens DeploySimpleBeginActivity
 * with it, saves the password and submits a background refresh.
 */
package com.selrelor.redmond.activity.deploy;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.CloseActivity;
import com.selrelor.redmond.configs.TApplication;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.RobotVersionBean;
import com.selrelor.redmond.model.SmarkDeployBean;

import app.robot.core.bean.WifiSecurity;
import app.robot.core.task.BackgroundExecutor;
import app.util.ActivityNavigator;
import app.util.LoadingDialog;
import app.util.RobotUtils;
import app.robot.core.util.IntentUtil;
import app.util.WifiUtils;
import app.robot.net.WifiConfigurator;

public class DeployWifiActivity extends CloseActivity implements View.OnClickListener, TextWatcher {

	private String robotJid;
	private String robotVersion = null;
	private TextView wifiNameText;
	private EditText passwordEdit;
	private View passwordLayout;
	private Button okButton;
	String ssid;
	private WifiSecurity wifiType;
	private boolean active = true;
	private boolean waitingVersion = false;

	@Override
	protected int getContentViewId() {
		// Side effect: writes this class's simple name into the static
		// DeployWriteWifiActivity.sourceName each time the layout id is requested.
		DeployWriteWifiActivity.sourceName = DeployWifiActivity.class.getSimpleName();
		return R.layout.a_deploy_wifi;
	}

	@Override
	protected void findViews() {
		wifiNameText = (TextView) findViewById(R.id.deploy_txt_wifi);
		passwordEdit = (EditText) findViewById(R.id.deploy_edit_pas);
		passwordLayout = findViewById(R.id.deploy_ll_pas);
		okButton = (Button) findViewById(R.id.deploy_btn_ok);
	}

	@Override
	protected void init() {
		// The robot id is read from intent_str and the version from intent_str3; without extras
		// the screen closes at once.
		if (getIntent() != null && getIntent().getExtras() != null) {
			robotJid = getIntent().getExtras().getString("intent_str");
			robotVersion = getIntent().getExtras().getString("intent_str3");
		} else {
			this.finishNoAnim();
			return;
		}
		titleView.setTitle(R.string.title_deploy);
		titleView.setBackBtn(R.string.back);
		// This bundle reuses the key intent_str for the SSID and adds the security type under
		// intent_type. If it is absent, ssid stays null and OK stays disabled until a 2020 event
		// arrives.
		Bundle bundle = IntentUtil.getExtras(context);
		if (bundle != null) {
			ssid = bundle.getString("intent_str");
			wifiType = (WifiSecurity) bundle.getSerializable("intent_type");
			wifiNameText.setText(ssid);
			passwordLayout.setVisibility(WifiSecurity.NONE == wifiType ? View.GONE : View.VISIBLE);
			RobotUtils.restoreWifiPassword(ssid, wifiType, passwordEdit);
		}
		okButton.setEnabled(isInputValid());
	}

	@Override
	protected boolean useEventBus() {
		return true;
	}

	/**
	 * Input is valid only once a network and its type are known; a secured network needs at least
	 * 8 password characters (7 on WPA fails), while an open network passes with any text.
	 */
	private boolean isInputValid() {
		if (ssid == null || wifiType == null)
			return false;
		String pas = passwordEdit.getText().toString();
		if (wifiType != WifiSecurity.NONE && pas.length() < 8)
			return false;
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static CloseActivity.backPressed flag when this screen is destroyed.
		CloseActivity.backPressed = false;
	}

	@Override
	protected void setListener() {
		findViewById(R.id.deploy_rl_choose_wifi).setOnClickListener(this);
		findViewById(R.id.deploy_btn_ok).setOnClickListener(this);
		passwordEdit.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deploy_rl_choose_wifi:
			ActivityNavigator.open(context, DeploySelectWifiActivity.class);
			break;
		case R.id.deploy_btn_ok:
			submit();
			break;
		default:
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		okButton.setEnabled(isInputValid());
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	public void onEventMainThread(EventBean event) {
		// 2020 carries a chosen network under the same bundle keys as the launch extras.
		if (2020 == event.getWhat()) {
			ssid = event.getBundle().getString("intent_str");
			wifiType = (WifiSecurity) event.getBundle().getSerializable("intent_type");
			wifiNameText.setText(ssid);
			passwordLayout.setVisibility(WifiSecurity.NONE == wifiType ? View.GONE : View.VISIBLE);
			RobotUtils.restoreWifiPassword(ssid, wifiType, passwordEdit);

			okButton.setEnabled(isInputValid());
		} else if (2008 == event.getWhat()) {
			LoadingDialog.dismiss();
			final RobotVersionBean bean = (RobotVersionBean) event.getObj();
			CloseActivity.backTitle = bean.getRobotAccount();
			robotVersion = CloseActivity.title = bean.getRobotVersion();
			if (waitingVersion) {
				startDeploy();
			}
		}
	}

	@Override
	public void ServiceConnected() {
	}

	@Override
	public void ServiceDisconnected() {
	}

	private void submit() {
		startDeploy();
	}

	/**
	 * Does not call isInputValid itself; it relies on the OK button being disabled while input is
	 * invalid.
	 */
	private void startDeploy() {
		Bundle bundle = new Bundle();
		String pas = passwordEdit.getText().toString();
		SmarkDeployBean b = new SmarkDeployBean();
		b.deployType = 2;
		b.robotJid = this.robotJid;
		b.userJid = TApplication.getAccountKey();
		b.wifiType = this.wifiType;
		b.ssid = ssid;
		b.pas = pas;
		// Robot device names get a config string from WifiConfigurator, with an empty password for
		// open networks. Other robots get the WifiUtils deploy body, which is given the raw
		// password together with the type.
		if (RobotUtils.isRobotDeviceName(this.robotJid))
			b.postBody = WifiConfigurator.formatConfig(ssid, (WifiSecurity.NONE == wifiType ? "" : pas), this.robotJid);
		else
			b.postBody = WifiUtils.buildDeployBody(null, null, ssid, wifiType, pas);
		bundle.putParcelable("intent_bean", b);
		ActivityNavigator.openWithExtras(context, DeploySimpleBeginActivity.class, bundle);
		// The password is saved against the SSID, empty for open networks, so that
		// restoreWifiPassword can fill it in later.
		RobotUtils.saveWifiPassword(ssid, WifiSecurity.NONE == wifiType ? "" : pas);

		// The refresh runnable is submitted after navigation to the next screen has already been
		// requested.
		BackgroundExecutor.getInstance().submit(new DeployWifiRefreshRunnable(this));
	}
}
