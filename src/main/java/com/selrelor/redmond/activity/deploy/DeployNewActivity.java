/*
 * Collects the home Wi-Fi credentials a robot should join and hands them to the activation screen.
 * A network choice arrives as EventBus event 2020 with SSID, BSSID and security type, and the
 * password comes from the edit field. Each password edit, checkbox change or event calls
 * updateViews, which enables the confirm button only when all three options are checked. init
 * reads the robot JID from the intent, asks for fine-location permission and requests robot
 * version data, whose reply arrives as event 2008. The confirm button runs submitDeploy, then
 * deployForUser and startDeploy, and ends in launchActivation, which builds the deploy bean, opens
 * ActivateRobotActivity and saves the password.
 */
package com.selrelor.redmond.activity.deploy;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.CloseActivity;
import com.selrelor.redmond.activity.login.SelectPlaceActivity;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.PlaceBean;
import com.selrelor.redmond.model.RobotVersionBean;
import com.selrelor.redmond.model.SmarkDeployBean;
import com.selrelor.redmond.view.dialog.CustomDialog;
import com.yanzhenjie.permission.AndPermission;

import app.robot.core.bean.WifiSecurity;
import app.robot.core.task.BackgroundExecutor;
import app.common.core.task.TaskScheduler;
import app.util.ActivityNavigator;
import app.util.WifiUtils;
import app.util.LoadingDialog;
import app.util.Logger;
import app.util.PlaceManager;
import app.util.RobotUtils;
import app.robot.net.WifiConfigurator;

/**
 * The activity is its own listener for clicks, password edits and checkbox changes, so these
 * callbacks switch on view ids.
 */
public class DeployNewActivity extends CloseActivity implements View.OnClickListener,
		TextWatcher, CompoundButton.OnCheckedChangeListener {
	private EditText passwordEdit;
	private Button okButton;
	TextView wifiNameHint;
	private TextView chooseWifiText;
	private PlaceBean place;
	String ssid;
	String bssid;
	WifiSecurity wifiType;
	private CheckBox confirm24gCheck;
	private TextView confirm24gText;
	private CheckBox routerModeCheck;
	private TextView routerModeText;
	private CheckBox inputWifiCheck;
	private TextView wifiNameText;
	private TextView wifiPasswordText;
	private TextView inputWifiText;
	View confirm24gLayout;
	View confirmRouterLayout;
	private View inputWifiInfoLayout;
	/**
	 * Stays null until the 2008 event supplies the robot version.
	 */
	private String robotVersion = null;
	private boolean autoConnect = true;
	/**
	 * When true, the 2008 version reply calls launchActivation itself.
	 */
	private boolean deployPending = false;
	/**
	 * Request code for the location-settings screen opened by openLocationSettings;
	 * onActivityResult matches it to recheck GPS.
	 */
	private final int gpsRequestCode = 134;
	private String robotJid;
	/**
	 * Starts empty, and isInputValid rejects an empty key, so the confirm button stays disabled
	 * until init reads the login name.
	 */
	private String accountKey = "";
	/**
	 * Request code for the system Wi-Fi settings screen; on return, location permission is
	 * requested again.
	 */
	int wifiSettingsRequestCode = 100;

	@Override
	public void afterTextChanged(Editable s) {
		// isInputValid depends on the password length, so each edit recomputes the checkbox and
		// button states.
		updateViews();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Raw screen coordinates, which isTouchInside compares against getLocationOnScreen.
		int x = (int) ev.getRawX();
		int y = (int) ev.getRawY();

		// A touch on the confirm button leaves keyboard and focus alone. A touch outside both the
		// button and the password field hides the keyboard and clears the field's focus. Every
		// event still goes on to super.
		if (isTouchInside(okButton, x, y)) {
			return super.dispatchTouchEvent(ev);
		} else if (!isTouchInside(passwordEdit, x, y)) {
			Logger.d("\u91ca\u653e\u7126\u70b9", "=========");
			closeKeyboard();
			passwordEdit.clearFocus();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void findViews() {
		wifiNameHint = (TextView) findViewById(R.id.deploy_txt_wifi);
		passwordEdit = (EditText) findViewById(R.id.deploy_edit_pas);
		okButton = (Button) findViewById(R.id.deploy_btn_ok);

		confirm24gCheck = (CheckBox) findViewById(R.id.rb_confirm_24G_wifi);
		confirm24gText = (TextView) findViewById(R.id.tv_confirm_24G_wifi);
		routerModeCheck = (CheckBox) findViewById(R.id.rb_confirm_router_mode);
		routerModeText = (TextView) findViewById(R.id.tv_confirm_router_mode);
		inputWifiCheck = (CheckBox) findViewById(R.id.rb_input_wifi_info);
		inputWifiText = (TextView) findViewById(R.id.tv_input_wifi_info);
		wifiNameText = (TextView) findViewById(R.id.tv_wifi_name);
		wifiPasswordText = (TextView) findViewById(R.id.tv_wifi_password);
		chooseWifiText = (TextView) findViewById(R.id.deploy_rl_choose_wifi);

		inputWifiInfoLayout = findViewById(R.id.rl_input_wifi_info);
		confirm24gLayout = findViewById(R.id.rl_confirm_24_wifi);
		confirmRouterLayout = findViewById(R.id.rl_confirm_router_mode);
		edits.add(passwordEdit);
	}

	@Override
	protected int getContentViewId() {
		// As a side effect of the layout lookup, this records the screen's simple name in a static
		// field of DeployWriteWifiActivity.
		DeployWriteWifiActivity.sourceName = DeployNewActivity.class
				.getSimpleName();
		return R.layout.a_new_deploy;
	}

	@Override
	protected void init() {
		// Without extras there is no robot JID to deploy, so the screen closes at once.
		if (getIntent() == null || getIntent().getExtras() == null) {
			finishNoAnim();
			return;
		}
		robotJid = getIntent().getExtras().getString("intent_str");
		titleView.setTitle(R.string.family_wifi_info);
		titleView.setBackBtn(R.string.back);

		place = PlaceManager.getCurrentPlace(context);	// 设置Place
		accountKey = PlaceManager.getLoginName();
		requestLocationPermission();
		updateViews();

		requestRobotVersion();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK that carries data replaces place, whatever the request code, such as the
		// reply to the place picker started with code 1000. Other results are matched by request
		// code.
		if (resultCode == RESULT_OK && data != null) {
			place = data.getParcelableExtra("intent_bean");
		} else if (requestCode == wifiSettingsRequestCode) {
			requestLocationPermission();
		} else if (requestCode == gpsRequestCode) {
			// On return from location settings the GPS provider is checked again. If it is still
			// off the dialog reappears, and this repeats until GPS is on or the user cancels.
			LocationManager locationManager = (LocationManager) this
					.getSystemService(Context.LOCATION_SERVICE);
			if (locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				requestLocationPermission();
			} else {
				showGpsDialog();
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The three checkboxes all lead to updateViews. inputWifiCheck is disabled in setListener
		// and only changes when updateViews sets it.
		int id = buttonView.getId();
		switch (id) {
		case R.id.rb_confirm_24G_wifi:
		case R.id.rb_confirm_router_mode:
		case R.id.rb_input_wifi_info:
			updateViews();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.deploy_btn_ok:
			submitDeploy(); // Go to ActivateRobotActivity
			break;

		case R.id.deploy_rl_choose_place:
			Bundle bundle = new Bundle();
			bundle.putInt("intent_type", 0);
			ActivityNavigator.start(context, SelectPlaceActivity.class,
					bundle, 1000);
			break;

		case R.id.deploy_rl_choose_wifi:
			// Clearing the password makes isInputValid false for any secured network until a new
			// password is typed.
			passwordEdit.setText("");
			startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS),
					wifiSettingsRequestCode);
			break;

		// The labels toggle their checkboxes, which fires onCheckedChanged and then updateViews.
		case R.id.tv_confirm_24G_wifi:
			confirm24gCheck.setChecked(!confirm24gCheck.isChecked());
			break;

		case R.id.tv_confirm_router_mode:
			routerModeCheck.setChecked(!routerModeCheck.isChecked());
			break;

		default:
			break;
		}
	}

	public void onEventMainThread(EventBean inputBean) {
		// DeploySelectWifiActivity.onItemClick posts this event with the keys intent_str,
		// intent_bssid and intent_type.
		if (2020 == inputBean.getWhat()) {
			ssid = inputBean.getBundle().getString("intent_str");
			bssid = inputBean.getBundle().getString("intent_bssid");

			WifiSecurity type = (WifiSecurity) inputBean.getBundle()
					.getSerializable("intent_type");
			wifiType = type;

			wifiNameHint.setText(ssid);
			updateViews();
		} else if (2008 == inputBean.getWhat()) {
			// The robot account goes to CloseActivity.backTitle, and the version goes to both
			// CloseActivity.title and robotVersion.
			LoadingDialog.dismiss();
			RobotVersionBean bean = (RobotVersionBean) inputBean.getObj();
			CloseActivity.backTitle = bean.getRobotAccount();
			robotVersion = CloseActivity.title = bean.getRobotVersion();
			if (deployPending) {
				launchActivation();
			}
		}
	}

	@Override
	protected void setListener() {
		chooseWifiText.setOnClickListener(this);
		okButton.setOnClickListener(this);
		passwordEdit.addTextChangedListener(this);

		confirm24gCheck.setOnCheckedChangeListener(this);
		routerModeCheck.setOnCheckedChangeListener(this);

		// The user cannot tick this box. updateViews ticks it whenever isInputValid holds.
		inputWifiCheck.setEnabled(false);
		inputWifiCheck.setOnCheckedChangeListener(this);

		routerModeText.setOnClickListener(this);
		confirm24gText.setOnClickListener(this);

		passwordEdit.setOnFocusChangeListener(new DeployNewFocusListener(this));
	}

	@Override
	public void ServiceConnected() {

	}

	@Override
	public void ServiceDisconnected() {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	protected boolean useEventBus() {
		return true;
	}

	private void deployForUser(String userId) {
		startDeploy();
	}

	/**
	 * Example: ssid is set, the security is not NONE and the password is empty. isInputValid is
	 * then false, so the input box is unticked and okButton stays disabled even with the other two
	 * boxes checked.
	 */
	final void updateViews() {
		inputWifiCheck.setChecked(isInputValid());
		inputWifiText.setSelected(isInputValid());
		inputWifiText.setEnabled(isInputValid());

		routerModeText.setSelected(routerModeCheck.isChecked());
		confirm24gText.setSelected(confirm24gCheck.isChecked());

		wifiNameText.setEnabled(!TextUtils.isEmpty(ssid));
		wifiNameHint.setEnabled(!TextUtils.isEmpty(ssid));
		wifiPasswordText.setEnabled(!TextUtils.isEmpty(passwordEdit.getText()));

		// With no network chosen the label prompts to connect; once one is chosen it offers to
		// replace it.
		if (TextUtils.isEmpty(ssid)) {
			chooseWifiText.setText(getString(R.string.go_connect_wifi));
		} else {
			chooseWifiText.setText(getString(R.string.replace_wifi));
		}

		okButton.setEnabled(allOptionsChecked());
	}

	private boolean allOptionsChecked() {
		return inputWifiCheck.isChecked() && routerModeCheck.isChecked()
				&& confirm24gCheck.isChecked();
	}

	private boolean someOptionsChecked() {
		if (allOptionsChecked()) {
			return false;
		} else {
			return confirm24gCheck.isChecked() || routerModeCheck.isChecked()
					|| inputWifiCheck.isChecked();
		}
	}

	/**
	 * Requires a non-empty account key, a non-null ssid and security type, and a password of at
	 * least one character unless the security is NONE. An open network with an empty password
	 * passes.
	 */
	private boolean isInputValid() {
		if (TextUtils.isEmpty(accountKey)) {
			return false;
		}
		boolean connectionParamsValid = false;
		if (ssid != null && wifiType != null) {
			String password = passwordEdit.getText().toString();
			if (wifiType == WifiSecurity.NONE || password.length() >= 1) {
				connectionParamsValid = true;
			}
		}
		return connectionParamsValid;
	}

	private void submitDeploy() {
		String userId = PlaceManager.formatPhoneForPlace(accountKey, place);
		deployForUser(userId);
	}

	final void startDeploy() {
		launchActivation();
	}

	private void requestLocationPermission() {
		AndPermission.with(this)
				.permission(Manifest.permission.ACCESS_FINE_LOCATION)
				.callback(new DeployPermissionListener(this)).start();
	}

	final void openLocationSettings() {
		Intent settings = new Intent(
				Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivityForResult(settings, gpsRequestCode);
	}

	/**
	 * Packs robot JID, formatted user JID, security, SSID, password and BSSID into a bean with
	 * deployType 1. The payload format depends on the robot model.
	 */
	private void launchActivation() {
		Bundle bundle = new Bundle();
		String user = accountKey;
		String password = passwordEdit.getText().toString();
		SmarkDeployBean deployBean = new SmarkDeployBean();
		deployBean.deployType = 1;
		deployBean.robotJid = robotJid;
		deployBean.userJid = PlaceManager.formatPhoneForPlace(user, place);
		deployBean.wifiType = wifiType;
		deployBean.ssid = ssid;
		deployBean.pas = password;
		deployBean.bssid = bssid;

		// Gyro models get a full config string from WifiConfigurator, with an empty password for
		// open networks. Other models get WifiUtils.buildDeployBody with the raw password.
		if (RobotUtils.isGyroModel(robotJid)) {
			deployBean.postBody = WifiConfigurator.formatFullConfig(ssid,
					WifiSecurity.NONE == wifiType ? "" : password,
					robotJid,
					PlaceManager.formatPhoneForPlace(user, place));
		} else {
			deployBean.postBody = WifiUtils.buildDeployBody(place, user, ssid,
					wifiType, password);
		}
		bundle.putParcelable("intent_bean", deployBean);
		ActivityNavigator.start(context, ActivateRobotActivity.class, bundle);

		// For open networks the saved password is empty, matching the Gyro payload.
		RobotUtils.saveWifiPassword(ssid,
				WifiSecurity.NONE == wifiType ? "" : password);

		// The save task runs off the main thread after navigation has started.
		BackgroundExecutor.getInstance().execute(new DeployNewSaveTask(this));
	}

	private void requestRobotVersion() {
		TaskScheduler sender = TaskScheduler.getInstance();
		// The scheduler is reset before request 55 is sent; UserCheckCallback receives the reply.
		sender.reset();
		sender.request(55, this, new UserCheckCallback(this));
	}

	final void showGpsDialog() {
		new CustomDialog(context)
				.setLeftButtonDismiss(
						getResources().getString(R.string.commLogin_txt_cancel),
						new EmptyClickListener(this))
				.setRightButtonDismiss(
						getResources().getString(R.string.dialog_open),
						new DeployButtonClickListener(this))
				.setMessageRes(R.string.hint_open_gps).show();
	}

	/**
	 * Edges count as inside, and a null view is never inside. Example: left 100 and measured width
	 * 200 give right 300, so x = 300 is inside and x = 301 is not. Before layout the measured size
	 * is 0.
	 */
	private boolean isTouchInside(View target, int x, int y) {
		if (target == null) {
			return false;
		}

		int[] location = new int[2];
		target.getLocationOnScreen(location);
		int left = location[0];
		int top = location[1];

		int right = left + target.getMeasuredWidth();
		int bottom = top + target.getMeasuredHeight();

		if (y < top || y > bottom || x < left || x > right) {
			return false;
		}
		return true;
	}

}
