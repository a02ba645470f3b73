/*
 * Reads two robot strings from the launching intent, then runs DeploySimpleEndOldSendTask on the
 * background executor with the Wi-Fi network found by WifiConfigurator and retry index 1. The
 * loading, finished and isFinish flags keep a second check from starting. Back is swallowed, so
 * the over button's DeploySimpleEndOldBackClick is the way out.
 */
package com.selrelor.redmond.activity.deploy;

import android.net.Network;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.CloseActivity;

import app.robot.core.task.TaskExecutor;
import app.robot.net.WifiConfigurator;

public class DeploySimpleEndOldActivity extends CloseActivity {

	ImageView stateImage;
	TextView stateText;
	TextView overButton;
	String intentStr;
	String intentStr2;
	private View hintLayout;

	/**
	 * startCheck sets loading and refuses to run while loading, finished or isFinish is true;
	 * nothing in this class clears loading or sets finished.
	 */
	boolean loading = false;
	boolean finished = false;

	@Override
	protected int getContentViewId() {
		return R.layout.a_deploy_simple_end;
	}

	@Override
	protected void findViews() {
		stateImage = (ImageView) findViewById(R.id.deploySimple_img_state);
		stateText = (TextView) findViewById(R.id.deploySimple_txt_state);
		overButton = (TextView) findViewById(R.id.deploySimple_btn_over);
		hintLayout = findViewById(R.id.deploySimple_ll_hint);
	}

	@Override
	protected void init() {
		// Without extras there are no strings to send, so the screen closes without animation
		// before any check starts.
		if (getIntent() == null || getIntent().getExtras() == null) {
			this.finishNoAnim();
			return;
		}
		intentStr = getIntent().getExtras().getString("intent_str");
		intentStr2 = getIntent().getExtras().getString("intent_str2");
		titleView.setTitle(R.string.title_sw_config3);
		startCheck(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void setupLeftButton() {
	}

	@Override
	protected void refreshData() {
	}

	// The back key is consumed here
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for the back key so it is consumed; every other key goes to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void setListener() {
		overButton.setOnClickListener(new DeploySimpleEndOldBackClick(this));
	}

	@Override
	public void ServiceConnected() {
	}

	@Override
	public void ServiceDisconnected() {
	}

	final void startCheck(int retryIndex) {
		if (loading || finished || isFinish)
			return;
		loading = true;
		// The network is looked up on the calling thread and handed to the task along with the
		// retry index.
		Network wiriNet = WifiConfigurator.findWifiNetwork(context);
		TaskExecutor.execute(new DeploySimpleEndOldSendTask(this, wiriNet, retryIndex));
	}
}
