/*
 * Screen for a multi-switch device identified by the RobotInfo passed as "intent_bean". It listens
 * to event bus messages and closes itself when its thing name leaves the device list or is
 * deleted. Status polling runs through one Handler: scheduleStatusPoll posts pollRunnable at once
 * or after pollInterval, and onPause clears everything queued. Shadow reads and writes run on
 * TaskExecutor through helper task classes that receive this activity.
 */
package com.selrelor.redmond.activity.simple;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.model.awsInfo.PBShadowUpdataInfo;

import app.robot.core.task.TaskExecutor;
import app.util.StatusBarTint;
import app.robot.cloud.IotClientManager;

import java.util.List;

public class ECRobotActivity extends BaseActivity implements View.OnClickListener {

	RobotInfo robotInfo;
	private AWSIotMqttManager mqttManager;
	private CognitoCachingCredentialsProvider credentialsProvider;
	private AWSIotDataClient iotDataClient;


	private Handler handler = new Handler();
	String thingName;
	/**
	 * Set to the current time whenever fetchDeviceState starts a request.
	 */
	long lastRequestTime = 0;
	/**
	 * Delay in ms used when scheduleStatusPoll is called with delay true.
	 */
	long pollInterval = 5000;
	private boolean hasPendingRequest = false;
	private boolean stopped = false;
	private TextView sw1Text;
	private TextView sw2Text;
	private TextView sw3Text;
	private TextView sw4Text;
	private TextView usbText;
	private TextView timingText;

	private Runnable pollRunnable = new ECRobotRunnable(this);

	@Override
	protected int getContentViewId() {
		return R.layout.a_simple_ec1;
	}
	@Override
	protected boolean useEventBus() {
		return true;
	}
	@Override
	protected void findViews() {
		sw1Text = (TextView) findViewById(R.id.ec1_txt_sw1);
		sw2Text = (TextView) findViewById(R.id.ec1_txt_sw2);
		sw3Text = (TextView) findViewById(R.id.ec1_txt_sw3);
		sw4Text = (TextView) findViewById(R.id.ec1_txt_sw4);
		usbText = (TextView) findViewById(R.id.ec1_txt_usb);
		timingText = (TextView) findViewById(R.id.ec1_txt_timing);
	}

	public void updateRobotStatus(){

		if (robotInfo.getmRobotStatus() != null) {
			refreshUi();
		} else {
			refreshUi();
		}
	}
	@Override
	protected void init() {
		// Without the bean, robotInfo and thingName stay null; a later device-list event then
		// finds no matching id and closes the screen.
		if (getIntent() == null || getIntent().getParcelableExtra("intent_bean") == null) {
		   return;
		}
		robotInfo = getIntent().getParcelableExtra("intent_bean");
		thingName = robotInfo.getThing_Name();

		StatusBarTint.StatusBarConfig config = tintManager.getConfig();
		titleView.setTopPaddingHeight(config.getStatusBarHeight(),R.color.colorPrimaryTrans);
		titleView.setTitleBackground(R.color.colorPrimaryTrans,false);
		titleView.setBackBtn(R.string.back);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ec1_txt_sw1:
			case R.id.ec1_txt_sw2:
			case R.id.ec1_txt_sw3:
			case R.id.ec1_txt_sw4:
			case R.id.ec1_txt_usb:
			case R.id.ec1_txt_timing:
			default:
				break;
		}
	}
	/**
	 * 设备信息更新事件
	 * @param eventBean
	 */
	public void onEventMainThread(EventBean eventBean) {
		// Event 2104 carries the updated list of thing names; 2105 carries the thing name of a
		// single deleted device.
		if (2104 == eventBean.getWhat()) {
			// 设备更新
			List<String> deviceId = (List<String>) eventBean.getObj();
			boolean stillExist = false;
			for (String id : deviceId) {
				// OR-accumulating keeps stillExist true once any id matches; an empty list leaves
				// it false and closes the screen.
				stillExist |= id.equals(thingName);
			}
			// 设备更新后的列表中，不再有此设备，则退出
			if (!stillExist) {
				finish();
			}
		} else if (2105 == eventBean.getWhat()) {
			// 设备删除
			if (thingName != null && thingName.equals(eventBean.getObj())) {
				finish();
			}
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// 停止定时任务
		handler.removeCallbacksAndMessages(null);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Each resume asks for an immediate poll unless stopped is set.
		if (!stopped) {
			this.scheduleStatusPoll(false);
		}
	}

	@Override
	protected void setListener() {
		sw1Text.setOnClickListener(this);
		sw2Text.setOnClickListener(this);
		sw3Text.setOnClickListener(this);
		sw4Text.setOnClickListener(this);
		usbText.setOnClickListener(this);
		timingText.setOnClickListener(this);
	}

	@Override
	public void ServiceConnected() {

	}

	@Override
	public void ServiceDisconnected() {

	}

	private void fetchDeviceState(boolean fetchSwitch) {
		// The timestamp is taken before queueing, so it records when the request began rather than
		// when it finished.
		lastRequestTime = System.currentTimeMillis();
		TaskExecutor.execute(new ECRobotSwitchCallback(this,fetchSwitch));
	}

	/**
	 * Builds a shadow update whose state.desired holds only sock1_status, queues it, then queues
	 * an EmptyRunnable right after it.
	 */
	private void sendSock1Status(String data){
		PBShadowUpdataInfo pbShadowUpdataInfo = new PBShadowUpdataInfo();
		PBShadowUpdataInfo.StateBean stateBean = new PBShadowUpdataInfo.StateBean();
		PBShadowUpdataInfo.StateBean.DesiredBean desiredBean = new PBShadowUpdataInfo.StateBean.DesiredBean();
		desiredBean.setSock1_status(data);
		stateBean.setDesired(desiredBean);
		pbShadowUpdataInfo.setState(stateBean);
		TaskExecutor.execute(new ShadowUpdateRequest(this, pbShadowUpdataInfo));
		TaskExecutor.execute(new EmptyRunnable(this));
	}
	public void initIotClient() {
		// Caches the shared IoT data client from IotClientManager.
		iotDataClient = IotClientManager.getInstance().getIotDataClient();
	}
	public void queryShadow() {
		// Queues a shadow read handled by ECRobotInfoCallback.
		TaskExecutor.execute(new ECRobotInfoCallback(this));
	}


	/**
	 * 刷新界面
	 */
	private void refreshUi() {
	}
	/** 在此处添加定时任务 */
	void scheduleStatusPoll(boolean delay) {
		// Nothing is posted unless isResume is true. Removing queued work first keeps a single
		// poll pending even when this is called repeatedly.
		if (isResume) {
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(pollRunnable, delay ? pollInterval : 0);
		}
	}

}
