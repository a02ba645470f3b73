/*
 * Deploys a robot to an account without Wi-Fi details. It pre-fills the current place and login
 * phone, lets the place be swapped through SelectPlaceActivity, and on confirm passes a
 * SmarkDeployBean with deployType 3 to DeploySimpleBeginActivity. The robot id and version come
 * from the launching intent, and init also asks the shared TaskScheduler for request 55. A 2008
 * EventBean then brings a RobotVersionBean, whose account and version are written into
 * CloseActivity's static title fields. The confirm button is enabled only while the phone field is
 * non-empty.
 */
package com.selrelor.redmond.activity.deploy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
import com.selrelor.redmond.model.RobotVersionBean;
import com.selrelor.redmond.model.SmarkDeployBean;

import app.common.core.task.TaskScheduler;
import app.util.ActivityNavigator;
import app.util.LoadingDialog;
import app.util.PlaceManager;
import app.util.WifiUtils;
import app.util.RobotUtils;
import app.robot.net.WifiConfigurator;

public class DeployAdminActivity extends CloseActivity implements
		View.OnClickListener, TextWatcher {
	private Button okButton;

	private TextView placeText, placeNumText;
	private EditText phoneEdit;
	private PlaceBean place;
	private String robotVersion;
	private String robotJid;
	private boolean ready = true;
	private boolean pendingSubmit = false;

	@Override
	protected int getContentViewId() {
		return R.layout.a_deploy_admin;
	}

	@Override
	protected void findViews() {
		placeText = (TextView) findViewById(R.id.deploy_txt_place);
		placeNumText = (TextView) findViewById(R.id.deploy_txt_placeNum);

		phoneEdit = (EditText) findViewById(R.id.deploy_edit_phone);
		okButton = (Button) findViewById(R.id.deploy_btn_ok);
	}

	@Override
	protected void init() {
		if (getIntent() == null || getIntent().getExtras() == null){
			finishNoAnim();
			return;
		}
		robotJid = getIntent().getExtras().getString("intent_str");
		// Initial version from "intent_str3"; it is replaced when the 2008 event arrives.
		robotVersion = getIntent().getExtras().getString("intent_str3");

		titleView.setTitle(R.string.title_deploy);
		titleView.setBackBtn(R.string.back);

		place = PlaceManager.getCurrentPlace(context);
		placeText.setText(place.getPlace_name());
		placeNumText.setText(place.getPlace_num());

		phoneEdit.setText(PlaceManager.getLoginName());
		// Puts the cursor after the pre-filled login name.
		phoneEdit.setSelection(phoneEdit.getText().toString().length());

		// Initial state; afterTextChanged keeps the button in step as the phone is edited.
		okButton.setEnabled(isPhoneFilled());

		requestRobotVersion();
	}

	@Override
	protected void setListener() {
		findViewById(R.id.deploy_rl_choose_place).setOnClickListener(this);
		findViewById(R.id.deploy_btn_ok).setOnClickListener(this);
		phoneEdit.addTextChangedListener(this);
	}

	@Override
	protected boolean useEventBus() {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only one request is started for a result here, so any OK result with data is taken as
		// the chosen place.
		if (resultCode == Activity.RESULT_OK && null != data) {// 选择地点
			place = data.getParcelableExtra("intent_bean");
			placeText.setText(place.getPlace_name());
			placeNumText.setText(place.getPlace_num());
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
		case R.id.deploy_btn_ok:// 提交数据
			deployFromInput();
			break;
		default:
			break;
		}
	}
	
	private boolean isPhoneFilled(){
		// An empty phone field disables confirm; whitespace-only text counts as filled, since
		// TextUtils.isEmpty only checks for null or zero length.
		return !TextUtils.isEmpty(phoneEdit.getText().toString());
	}
	
	/**
	 * Starts the chain deployWithUserJid, deployNow, launchDeploy; launchDeploy reads the phone
	 * field again itself, so the bean gets the field's current text.
	 */
	private void deployFromInput(){
		String jid = PlaceManager.formatPhoneForPlace(phoneEdit.getText().toString(), place);
		deployWithUserJid(jid);
	}
	
	private void deployWithUserJid(String userJid){
		deployNow();
	}
	
	private void deployNow(){
		launchDeploy();
	}
	
	final void launchDeploy(){
		Bundle bundle = new Bundle();

		String phone = phoneEdit.getText().toString();
		SmarkDeployBean deploy = new SmarkDeployBean();
		// deployType 3, with no SSID, security type or password set on the bean.
		deploy.deployType = 3;
		deploy.robotJid = robotJid;
		/*填充userJid*/
		deploy.userJid = PlaceManager.formatPhoneForPlace(phone, place);

		if (RobotUtils.isGyroModel(robotJid)) {//Gyro类型机器人token设置方式
			String postBody = WifiConfigurator.formatTokenConfig(
					robotJid, PlaceManager.formatPhoneForPlace(phone, place));
			deploy.postBody = postBody;
		} else {
			// Non-gyro robots get the generic body with null Wi-Fi fields and the formatted user
			// id in the phone slot, where DeployActivity passes the raw phone.
			deploy.postBody = WifiUtils.buildDeployBody(place,
					PlaceManager.formatPhoneForPlace(phone, place), null, null, null);
		}

		bundle.putParcelable("intent_bean", deploy);
		ActivityNavigator.start(context, DeploySimpleBeginActivity.class, bundle);
	}

	@Override
	public void ServiceConnected() {
	}

	@Override
	public void ServiceDisconnected() {
	}

	public void onEventMainThread(EventBean bean) {
		// Event 2008 closes the loading dialog and stores the robot account and version in
		// CloseActivity's static title and backTitle, which every CloseActivity shares; the
		// version is also kept in robotVersion.
		if (2008 == bean.getWhat()) {// 成功获取机器人信息
			LoadingDialog.dismiss();
			RobotVersionBean bvb = (RobotVersionBean) bean.getObj();
			CloseActivity.title = bvb.getRobotAccount();
			robotVersion = CloseActivity.backTitle = bvb.getRobotVersion();

			// The deploy starts from this event only when pendingSubmit is set; otherwise the
			// event just updates the titles.
			if (pendingSubmit)
				launchDeploy();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		okButton.setEnabled(isPhoneFilled());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the inherited backPressed flag after the base teardown.
		backPressed = false;
	}

	private void requestRobotVersion() {
		TaskScheduler scheduler = TaskScheduler.getInstance();
		// Resets the shared scheduler before queuing request 55, with a DeployAdminMessageHandler
		// built on this activity.
		scheduler.reset();
		scheduler.request(
				55,
				this, new DeployAdminMessageHandler(
						this));
	}

}
