/*
 * Collects the place, contact phone and Wi-Fi details for a robot and hands them to
 * DeploySimpleBeginActivity as a SmarkDeployBean with deployType 1. The robot id comes from the
 * launching intent. The place starts from PlaceManager and can be replaced through
 * SelectPlaceActivity. The SSID, BSSID and security type are set only by a 2020 EventBean, which
 * can arrive after the user returns from the system Wi-Fi screen. Location permission is requested
 * on start and after returns from the Wi-Fi or location settings, and the GPS dialog is shown
 * again after each return while the provider stays off. Submitting builds the request body, starts
 * the next screen, saves the Wi-Fi password and queues DeployCheckTask.
 */
package com.selrelor.redmond.activity.deploy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.CloseActivity;
import com.selrelor.redmond.activity.login.SelectPlaceActivity;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.PlaceBean;
import com.selrelor.redmond.model.SmarkDeployBean;
import com.selrelor.redmond.view.dialog.CustomDialog;
import com.yanzhenjie.permission.AndPermission;

import app.robot.core.bean.WifiSecurity;
import app.robot.core.task.BackgroundExecutor;
import app.util.ActivityNavigator;
import app.util.PlaceManager;
import app.util.WifiUtils;
import app.util.RobotUtils;
import app.robot.net.WifiConfigurator;

public class DeployActivity extends CloseActivity implements View.OnClickListener,
		TextWatcher {
	TextView wifiText;
	EditText passwordEdit;
	View passwordLayout;

	Button okButton;
	
	/**
	 * These three are set only by the 2020 event handler; they stay null until then, and
	 * submitDeploy sends whatever they hold.
	 */
	String wifiSsid;
	String bssid;
	WifiSecurity wifiType;
	
	private boolean defaultVisible = true;
	private String robotJid;
	private PlaceBean place;
	private boolean pendingSubmit = false;

	@Override
	protected int getContentViewId() {
		// Side effect: whenever the layout id is requested, this class's simple name is stored in
		// the static DeployWriteWifiActivity.sourceName.
		DeployWriteWifiActivity.sourceName = DeployActivity.class
				.getSimpleName();
		return R.layout.a_deploy;
	}

	private TextView placeText, placeNumText;
	private EditText phoneEdit;

	@Override
	protected void findViews() {
		placeText = (TextView) findViewById(R.id.deploy_txt_place);
		placeNumText = (TextView) findViewById(R.id.deploy_txt_placeNum);
		phoneEdit = (EditText) findViewById(R.id.deploy_edit_phone);
		wifiText = (TextView) findViewById(R.id.deploy_txt_wifi);
		passwordEdit = (EditText) findViewById(R.id.deploy_edit_pas);
		passwordLayout = findViewById(R.id.deploy_ll_pas);
		okButton = (Button) findViewById(R.id.deploy_btn_ok);
	}

	@Override
	protected void init() {
		// Without extras there is no robot id, so the screen closes at once without animation and
		// skips all setup below.
		if (getIntent() == null || getIntent().getExtras() == null){
			finishNoAnim();
			return;
		}
		robotJid = getIntent().getExtras().getString("intent_str");
		titleView.setTitle(R.string.txt_set_wifi_info);
		titleView.setBackBtn(R.string.back);
		titleView.setTitleBackground(R.color.trans, false);
		
		// Starting place for the form; a place picked in SelectPlaceActivity replaces it in
		// onActivityResult, and submitDeploy formats the phone against whichever place is current.
		place = PlaceManager.getCurrentPlace(context);
		placeText.setText(place.getPlace_name());
		placeNumText.setText(place.getPlace_num());
		
		phoneEdit.setText(PlaceManager.getLoginName());
		
		// Asked for on every start; onActivityResult asks again when the Wi-Fi settings screen
		// returns, and when the location settings screen returns with GPS on.
		requestLocationPermission();
		okButton.setEnabled(isInputValid());
	}

	@Override
	protected void setListener() {
		findViewById(R.id.deploy_rl_choose_place).setOnClickListener(this);
		findViewById(R.id.deploy_rl_choose_wifi).setOnClickListener(this);
		findViewById(R.id.deploy_btn_ok).setOnClickListener(this);
		phoneEdit.addTextChangedListener(this);
		passwordEdit.addTextChangedListener(this);
	}

	@Override
	protected boolean useEventBus() {
		return true;
	}

	@SuppressWarnings("deprecation")
	private void requestLocationPermission() {
		AndPermission
				.with(this)
				.permission("android.permission.ACCESS_FINE_LOCATION")
				.callback(new DeployLocationPermissionListener(this))
				.start();
	}

	/**
	 * Request codes: 134 for the location settings screen, 100 for the Wi-Fi settings screen;
	 * place selection in onClick uses 1000.
	 */
	private final int REQUEST_CODE_GPS = 134;
	int REQUEST_CODE_WIFI = 100;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This branch checks only the result code and data, not requestCode, so any OK result
		// carrying data is read as a PlaceBean from "intent_bean" before the request-code branches
		// are reached.
		if (resultCode == Activity.RESULT_OK && null != data) {// 选择地点
			place = data.getParcelableExtra("intent_bean");
			placeText.setText(place.getPlace_name());
			placeNumText.setText(place.getPlace_num());
		} else if (requestCode == REQUEST_CODE_WIFI) {// 系统界面设置wifi之后返回
			requestLocationPermission();
		} else if (requestCode == REQUEST_CODE_GPS) {// gps开启
			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			boolean gpsProvider = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (gpsProvider)
				requestLocationPermission();
			else
				showGpsDialog();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deploy_rl_choose_place:// 选择所在地点
			Bundle bundle = new Bundle();
			bundle.putInt("intent_type", 0);
			ActivityNavigator.startForResult(context, SelectPlaceActivity.class, bundle,
					1000);
			break;
		case R.id.deploy_rl_choose_wifi:// 选择wifi
			// Clears only the shown SSID and the password field; wifiSsid, bssid and wifiType keep
			// their old values until the next 2020 event replaces them.
			wifiText.setText("");
			passwordEdit.setText("");
			Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
			startActivityForResult(i, REQUEST_CODE_WIFI);// 设置wifi界面
			break;
		case R.id.deploy_btn_ok:// 提交数据
			submitDeploy();
			break;
		default:
			break;
		}
	}

	@Override
	public void ServiceConnected() {
	}

	@Override
	public void ServiceDisconnected() {
	}

	public void onEventMainThread(EventBean bean) {
		// Event 2020 carries the chosen network in its bundle: SSID under "intent_str", BSSID
		// under "intent_bssid" and the WifiSecurity value under "intent_type".
		if (2020 == bean.getWhat()) {// 收到wifi信息
			wifiSsid = bean.getBundle().getString("intent_str");
			bssid = bean.getBundle().getString("intent_bssid");
			wifiType = (WifiSecurity) bean.getBundle().getSerializable(
					"intent_type");
			wifiText.setText(wifiSsid);
			// Open networks (WifiSecurity.NONE) hide the password row; restoreWifiPassword then
			// refills the field for this SSID and type.
			passwordLayout.setVisibility(wifiType == WifiSecurity.NONE ? View.GONE
					: View.VISIBLE);
			RobotUtils.restoreWifiPassword(wifiSsid, wifiType, passwordEdit);
			okButton.setEnabled(isInputValid());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		return;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		return;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Re-evaluated on each edit of the phone or password field, both registered in
		// setListener.
		okButton.setEnabled(isInputValid());
	}

	
	final boolean isInputValid(){
		return true;
	}
	
	/** 设置GPS */
	final void showGpsDialog() {
		new CustomDialog(context)
				.setLeftButtonDismiss(
						getResources().getString(R.string.commLogin_txt_cancel),
						new DeployNoOpClickListener(this))
				.setRightButtonDismiss(
						getResources().getString(R.string.dialog_open),
						new DeployClickListener(this)).setMessageRes(
						R.string.hint_open_gps).show();
	}

	/** 前往设置GPS */
	final void openGpsSettings() {
		// Uses REQUEST_CODE_GPS so that onActivityResult re-checks the GPS provider on return.
		Intent i = new Intent(
				android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivityForResult(i, REQUEST_CODE_GPS);
	}

	private void submitDeploy() {
		Bundle bundle = new Bundle();
		String phone = phoneEdit.getText().toString();
		String password = passwordEdit.getText().toString();

		SmarkDeployBean deploy = new SmarkDeployBean();
		// deployType 1 here, while DeployAdminActivity uses 3 and sets no Wi-Fi fields.
		deploy.deployType = 1;
		deploy.robotJid = robotJid;
		/*填充userJid*/
		deploy.userJid = PlaceManager.formatPhoneForPlace(phone, place);
		
		deploy.wifiType = wifiType;
		deploy.ssid = wifiSsid;
		// pas keeps the typed text for every security type; only the gyro body and the saved copy
		// below swap in "" when wifiType is NONE.
		deploy.pas = password;
		deploy.bssid = bssid;
		
		// Gyro-model robots get a full config string, with the password replaced by "" on open
		// networks. Other robots get WifiUtils.buildDeployBody's body, which receives the typed password
		// unchanged.
		if (RobotUtils.isGyroModel(robotJid)) {
			String postBody = WifiConfigurator.formatFullConfig(wifiSsid,
					WifiSecurity.NONE == wifiType ? "" : password, robotJid,
					PlaceManager.formatPhoneForPlace(phone, place));
			deploy.postBody = postBody;
		} else {
			deploy.postBody = WifiUtils.buildDeployBody(place, phone, wifiSsid,
					wifiType, password);
		}

		bundle.putParcelable("intent_bean", deploy);
		// The next screen is launched first; the password save and the DeployCheckTask below still
		// run afterwards in this same call.
		ActivityNavigator.start(context, DeploySimpleBeginActivity.class, bundle);
		// 保存wifi和密码
		RobotUtils.saveWifiPassword(wifiSsid, WifiSecurity.NONE == wifiType ? "" : password);
		
		// DeployCheckTask receives this activity and is handed to the shared BackgroundExecutor.
		BackgroundExecutor.getInstance().execute(
				new DeployCheckTask(this));
	}
	
}
