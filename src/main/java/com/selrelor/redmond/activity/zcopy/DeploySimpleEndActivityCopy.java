/*
 * Shows the result screen of a configuration run without a progress bar. init reads the device
 * address and the SSID and starts a SimpleConfigRequestTask. sendConfig sets connected before
 * starting the task and refuses to run once connected or finished is set. FinishClickListener
 * reads finished to choose between going home and posting event 2025 and closing.
 */
package com.selrelor.redmond.activity.zcopy;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.CloseActivity;

import app.robot.core.task.TaskExecutor;

public class DeploySimpleEndActivityCopy extends CloseActivity {

    ImageView stateImage;
    TextView stateText;
    private View hintLayout;
    TextView overButton;

    String ssid;
    String deviceAddress;
    boolean connected = false;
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
        // Without extras the screen closes at once.
        if (getIntent() == null || null == getIntent().getExtras()) {
            finishNoAnim();
        } else {
            deviceAddress = getIntent().getExtras().getString("intent_str");
            // The SSID is kept whole here; no part after a slash is cut off.
            ssid = getIntent().getExtras().getString("intent_str2");
            titleView.setTitle(R.string.title_sw_config3);

            sendConfig(1);
        }
    }

    @Override
    protected void setupLeftButton() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void refreshData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed; the result button is the only way out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void ServiceDisconnected() {

    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    protected void setListener() {
        overButton.setOnClickListener(new FinishClickListener(this));
    }

    /**
     * Runs at most once per activity. connected is set before the task starts, so any later call
     * returns early, whatever its index.
     */
    final void sendConfig(int index) {
        if (connected || finished || isFinish)
            return;

        connected = true;
        TaskExecutor.execute(new SimpleConfigRequestTask(this, index));
    }
}
