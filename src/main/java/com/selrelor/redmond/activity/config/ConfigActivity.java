/*
 * Drives the robot configuration progress screen. init reads the deploy bean from the intent and
 * starts either the deploy manager or the Wi-Fi manager, then starts a timer whose two-second
 * ticks poll the active manager, update the hint text and decide failure. Success comes from the
 * manager callback or from event-bus messages matching robotJid, and is acted on only once a
 * manager reports state 3 or above. Failure is declared when the circle reaches 100 percent; if no
 * host is found past 30 percent, polling switches for good to the Wi-Fi manager.
 */
package com.selrelor.redmond.activity.config;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.CloseActivity;
import com.selrelor.redmond.activity.MainActivity;
import com.selrelor.redmond.activity.deploy.DeploySimpleConnActivity;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.SmarkDeployBean;
import com.selrelor.redmond.view.CirclePercentView;
import com.selrelor.redmond.view.dialog.CustomDialog;

import app.robot.cloud.IotClientManager;
import app.util.ActivityNavigator;
import app.util.Logger;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Shows the progress while a robot is being configured.
 */
public class ConfigActivity extends CloseActivity implements ProgressListener, ConfigResultListener {

	/**
	 * Package-visible so CancelDialogClickListener can show it; it is dismissed before this screen
	 * leaves.
	 */
	CustomDialog dialog;
	private ForegroundColorSpan colorSpan;
	private CirclePercentView percentView;
	private TextView percentText;
	private TextView hintText;
	private ProgressTimer progressTimer;
	private SmarkDeployBean deployBean;
	/**
	 * Tick counter; only its value modulo 4 matters, selecting how many trailing dots are visible.
	 */
	private int dotCount;
	private String stepText;
	/**
	 * Package-visible so BackToMainClickListener can stop it.
	 */
	DeployConfigManager configManager;
	private WifiConfigManager apManager;
	private boolean wifiConfig;
	private String robotJid;
	/**
	 * Set by the 2108 event when the robot is already in the list; while true, 2110 lists are
	 * ignored.
	 */
	private boolean robotListed = false;
	/**
	 * Set once the deploy path gives up and the Wi-Fi manager takes over; after that, ticks poll
	 * only the Wi-Fi manager.
	 */
	private boolean polled;
	/**
	 * The message that KeepAliveHandlerCallback handles.
	 */
	static final int TIMEOUT_WHAT = 104;
	private Handler handler = new Handler(new KeepAliveHandlerCallback(this));

	public ConfigActivity() {
		polled = false;
		// Fully transparent color (alpha 00), used to hide the dots that are not shown yet.
		colorSpan = new ForegroundColorSpan(Color.parseColor("#00000000"));
		dotCount = 0;
	}

	@Override
	protected void findViews() {
		percentView = (CirclePercentView) findViewById(R.id.view_percent);
		percentText = (TextView) findViewById(R.id.tv_circle_percent);
		hintText = (TextView) findViewById(R.id.tv_hint_step);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.a_config;
	}

	@Override
	protected boolean useEventBus() {
		return true;
	}
	
	@Override
	protected void setFilterActions() {
		super.setFilterActions();
		// Marks MainActivity as running while this screen lives; onDestroy clears the flag.
		MainActivity.isRunning = true;
		EventBus.getDefault().post(new EventBean(2107));
	}

	@Override
	protected void setListener() {
		findViewById(R.id.tv_cancel).setOnClickListener(new CancelDialogClickListener(this));
	}

	@Override
	protected void init() {

		// Without extras there is no deploy bean, so the screen closes at once and nothing is
		// started.
		if (getIntent() == null || getIntent().getExtras() == null) {
			finishNoAnim();
			return;
		}

		// 获取从前页面传过来的Bean
		Bundle extras = getIntent().getExtras();
		deployBean = extras.getParcelable("intent_bean");
		wifiConfig = extras.getBoolean("AP_WIFI_CONFIG", false);
		Logger.info("look------", "isWifiConfig:" + wifiConfig);
		// 判断Bean是否为空
		if (deployBean == null) {
			finishNoAnim();
			return;
		}
		// 保存机器人JID
		robotJid = deployBean.robotJid;
		
		// Keeps only the part before the first slash, e.g. "name/suffix" becomes "name", for the
		// case-insensitive contains checks on events.
		if (robotJid.contains("/")) {
			robotJid = robotJid.substring(0, robotJid.indexOf("/"));
		}

		titleView.setTitle(R.string.title_sw_config3);
		stepText = getResources().getString(R.string.finding_device);
		showStepText(dotCount);

		dialog = new CustomDialog(context)
				.setMessageText(getString(R.string.dialog_title_connect_cancel))
				.setLeftButtonDismiss(getString(R.string.cancel), null)
				.setRightButtonDismiss(getString(R.string.ok), new BackToMainClickListener(this));
		// Both managers are built even though only one starts here, because ticks, goToSuccess and
		// onDestroy read both.
		configManager = new DeployConfigManager(context, deployBean, this);
		apManager = new WifiConfigManager(context, deployBean, this);
		if (wifiConfig) {
			apManager.start();
		} else {
			configManager.start();
		}
		progressTimer = new ProgressTimer(this);
		progressTimer.start();
	}
	
	
	public void onEventMainThread(EventBean bean) {
		if (bean.getWhat() == 8100) {
			Logger.debug("look------收到话题--配置成功", "yes");
			goToSuccess();
		} else if (2108 == bean.getWhat()){
			List<String> robotList = (List<String>) bean.getObj();
			robotListed = false;
			for (String string : robotList) {
				// Case-insensitive substring match; one match sets the flag, and later entries
				// cannot clear it.
				if (string.toUpperCase().contains(robotJid.toUpperCase())) {
					robotListed = true;
				}
			}
			Logger.print((Object) ("deploy:"+"isHave:"+robotListed));
			Logger.debug("onEventMainThread", "收到消息，判断列表中是否有该机器人" + robotListed);
		} else if (2110 == bean.getWhat()) {
			List<String> robotList = (List<String>) bean.getObj();
			Logger.debug("onEventMainThread", "收到消息，重新获取的列表中是否有该配置机器人" + robotList.toString());
			// Used only when the robot was missing from the earlier 2108 list; a matching entry
			// triggers goToSuccess.
			if (!robotListed) {
				for (String string : robotList) {
					if (string.toUpperCase().contains(robotJid.toUpperCase())) {
						goToSuccess();
					}
				}
			}
		} else if (2109 == bean.getWhat()) {
			String onlinejid = (String) bean.getObj();
			Logger.debug("onEventMainThread", "收到消息，列表中有该机器人，上线即可成功" + onlinejid + "robotJid" + robotJid);
			if (onlinejid.toUpperCase().contains(robotJid.toUpperCase())) {
				goToSuccess();
			}
		} else if (bean.getWhat() == 8122) {
			// Cancels the pending keep-alive timeout, so reconnectMqtt is not called.
			handler.removeMessages(TIMEOUT_WHAT);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so it cannot leave this screen during configuration; other keys go
		// to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
	}

	@Override
	public void ServiceConnected() {
	}

	@Override
	public void ServiceDisconnected() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		MainActivity.isRunning = false;
		// Drops the pending keep-alive timeout so it cannot fire after the screen is gone.
		handler.removeCallbacksAndMessages(null);
		// These fields stay null when init returned early.
		if (progressTimer != null) {
			progressTimer.stop();
		}
		if (configManager != null) {
			configManager.resetState();
		}
		if (apManager != null) {
			apManager.release();
		}
	}

	@Override
	protected void setupLeftButton() {
	}

	@Override
	protected void refreshData() {
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Publishes a keep-alive and arms a 3 s timeout; unless event 8122 cancels it first,
		// KeepAliveHandlerCallback reconnects MQTT. Removing first keeps at most one timeout
		// pending across resumes.
		IotClientManager.getInstance().publishKeepAlive();
		handler.removeMessages(TIMEOUT_WHAT);
		handler.sendEmptyMessageDelayed(TIMEOUT_WHAT, 3000);
	}

	/** 根据配置步骤更新提示和进度 */
	private void updateHintForStep(int step) {
		// Steps 2 and 3 raise the circle to at least 30 and 60 percent; a higher value is never
		// lowered, and other steps change nothing.
		switch (step) {
		case 2: // init
			stepText = getResources().getString(R.string.init_devices);
			showStepText(dotCount);
			if (percentView.getProgressPercent() < 30) {
				percentView.setPercentage(30, percentText);
			}
			break;
		case 3:
			stepText = getResources().getString(R.string.register_devices);
			showStepText(dotCount);
			if (percentView.getProgressPercent() < 60) {
				percentView.setPercentage(60, percentText);
			}
			break;

		default:
			break;
		}
	}

	/** 2秒刷新进度 */
	@Override
	public void onTick() {
		percentView.bindPercentText(percentText);
		dotCount++;
		showStepText(dotCount);
		// The Wi-Fi manager is polled when the intent asked for it or after the fallback;
		// otherwise the deploy manager is.
		if (wifiConfig || polled) {
			pollApStatus();
		} else {
			pollConfigStatus();
		}
	}

	private void showStepText(int dotCount) {
		SpannableString spanString = new SpannableString(stepText + "...");
		// For stepText "Abc" the string is "Abc..." (length 6): dotCount 0 hides from index 3 (all
		// dots), 1 from 4, 2 from 5, and 3 from 6, an empty span with all three dots visible.
		int leftMostDot = spanString.length() - (3 - (dotCount % 4));
		spanString.setSpan(colorSpan, leftMostDot, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		hintText.setText(spanString);
	}

	@Override
	public void onConfigSuccess() {
		goToSuccess();
	}

	@Override
	public void onConfigFinished(boolean success) {
		finishWithResult(success);
	}

	private void finishWithResult(boolean success) {
		if (dialog.isShowing() && !isFinish) {
			dialog.dismiss();
		}

		// Success goes on to DeploySimpleConnActivity, failure to ConfigFailActivity; both get the
		// same deploy bean, and this screen finishes.
		if (success) {
			Bundle extras = new Bundle();
			extras.putParcelable("intent_bean", deployBean);
			ActivityNavigator.open(context, DeploySimpleConnActivity.class, extras);
		} else {
			Bundle extras = new Bundle();
			extras.putParcelable("intent_bean", deployBean);
			ActivityNavigator.open(context, ConfigFailActivity.class, extras);
		}
		finish();
	}

	private void pollConfigStatus() {
		// Advances first so the request for the current state is sent before the state is read.
		configManager.advanceStep();
		int state = configManager.getState();
		boolean initDone = state >= 2;
		// State below 2 means no host was found; past 30 percent the circle resets to 0, discovery
		// stops and the Wi-Fi manager starts, and polled routes later ticks to pollApStatus.
		if (!initDone && percentView.getProgressPercent() > 30) {
			percentView.setPercentage(0, percentText);
			configManager.stop();
			stepText = getResources().getString(R.string.still_finding);
			showStepText(dotCount);
			apManager.start();
			polled = true;
		}
		// They're taking too long. Manually cancel.
		if (percentView.getProgressPercent() >= 100) {
			configManager.stop();
			finishWithResult(false);
			return;
		}
		updateHintForStep(state);
	}

	private void pollApStatus() {
		// Same polling for the Wi-Fi manager but with no fallback; only the 100 percent limit ends
		// it.
		apManager.advanceState();
		int state = apManager.getState();
		// They're taking too long. Manually cancel.
		if (percentView.getProgressPercent() >= 100) {
			apManager.stop();
			finishWithResult(false);
			return;
		}
		updateHintForStep(state);
	}

	private void goToSuccess() {
		// Needs at least one manager at state 3 or above, e.g. an 8100 event while the deploy
		// manager is at 2 and the Wi-Fi manager at 0 does nothing.
		boolean configFinished = configManager.getState() >= 3;
		boolean apFinished = apManager.getState() >= 3;
		if (!configFinished && !apFinished) {
			return;
		}
		if (dialog.isShowing() && !isFinish) {
			dialog.dismiss();
		}
		ActivityNavigator.open(context, ConfigSuccessActivity.class);
		finish();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		apManager.onPermissionResult(requestCode, permissions, grantResults);
	}
}
