/*
 * Shows a timed progress screen while the device at deviceAddress is set up to join the network
 * named ssid, then shows a success or an error result. init sends the first attempt through
 * ConfigRequestTask and starts the tick loop in DeployProgressHandler. The run ends in one of two
 * ways: an EventBus event or the robot-add broadcast reports a name that contains ssid, or else
 * the 53 s timeout passes or the last attempt fails. The finished flag is shared with the handler
 * and the task and lets the first ending win; later success signals are ignored.
 */
package com.selrelor.redmond.activity.zcopy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.CloseActivity;
import com.selrelor.redmond.activity.MainActivity;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.view.DeployProgressBar;
import com.selrelor.redmond.view.dialog.CustomDialog;

import app.robot.core.task.TaskExecutor;
import app.util.CommonUtils;
import app.util.Logger;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DeploySimpleEnd2ActivityCopy extends CloseActivity {
    /**
     * These codes and durations match the literals 100, 101, 53000 and 500 written in
     * DeployProgressHandler; changing a value here does not change the handler.
     */
    private final int tickMsg = 100;
    private final int finishMsg = 101;
    private final long totalDurationMs = 53000;
    private final long finishDurationMs = 500;

    TextView progressText;
    DeployProgressBar progressBar;

    private View state1Layout;
    private View state2Layout;
    private ImageView stateImage;
    private TextView stateText;
    private View hintLayout;
    private TextView overButton;

    RelativeLayout.LayoutParams progressParams;
    CustomDialog cancelDialog;
    /**
     * Created during construction on the main thread, so the handler's view updates run there.
     */
    Handler uiHandler = new Handler(new DeployProgressHandler(this));

    String ssid;
    String deviceAddress;
    /**
     * Set from event 2108 when the last list already held the SSID; while it is true, a 2110 list
     * does not count as success.
     */
    private boolean ssidFound = false;
    boolean connected = false;
    boolean finished = false;
    /**
     * startTime anchors the 53 s tick loop; finishTime and progressAtFinish anchor the final 500
     * ms climb to 100.
     */
    long startTime, finishTime;
    int progressAtFinish = 0;
    /**
     * Bar width in pixels: screen width less 104 dp, used to place the percentage label.
     */
    int progressWidth;

    @Override
    protected int getContentViewId() {
        return R.layout.a_deploy_simple_end2;
    }

    @Override
    protected void findViews() {
        progressText = (TextView) findViewById(R.id.deploySimple_txt_progress);
        progressParams = (RelativeLayout.LayoutParams) progressText
                .getLayoutParams();
        progressBar = (DeployProgressBar) findViewById(R.id.deploySimple_progress);

        state1Layout = findViewById(R.id.deploySimple_ll_state1);
        state2Layout = findViewById(R.id.deploySimple_ll_state2);
        stateImage = (ImageView) findViewById(R.id.deploySimple_img_state);
        stateText = (TextView) findViewById(R.id.deploySimple_txt_state);
        overButton = (TextView) findViewById(R.id.deploySimple_btn_over);
        hintLayout = findViewById(R.id.deploySimple_ll_hint);
    }

    @Override
    protected void init() {
        // Without extras there is no address or SSID, so the screen closes at once.
        if (getIntent() == null || null == getIntent().getExtras()) {
            finishNoAnim();
        } else {
            deviceAddress = getIntent().getExtras().getString("intent_str");
            ssid = getIntent().getExtras().getString("intent_str2");
            // Keeps only the part before the first slash; for example, "net/5G" becomes "net".
            if (ssid.contains("/")) {
                ssid = ssid.substring(0, ssid.indexOf("/"));
            }
            titleView.setTitle(R.string.title_sw_config3);

            // Confirming the dialog leaves through BackHomeClickListener; the left button only
            // closes the dialog.
            cancelDialog = new CustomDialog(context)
                    .setMessageText(getString(R.string.dialog_title_connect_cancel))
                    .setLeftButtonDismiss(getString(R.string.cancel), null)
                    .setRightButtonDismiss(getString(R.string.ok), new BackHomeClickListener(this));

            // The first attempt is number 1; ConfigRequestTask requests each later attempt after a
            // failure.
            sendConfig(1);

            progressWidth = CommonUtils.getScreenWidth(context) - CommonUtils.dpToPxRounded(context, 2 * 52);
            progressBar.setProgress(0);
            // At 0% the label sits 36 dp from the left, which matches the handler's formula.
            progressParams.leftMargin = CommonUtils.dpToPxRounded(context, 36) +
                    (progressWidth * progressBar.getProgress() / 100);
            progressText.setText(getString(R.string.percent_d, 0));
            progressText.setLayoutParams(progressParams);

            startTime = System.currentTimeMillis();
            // The first tick runs 100 ms after startTime is recorded.
            uiHandler.sendEmptyMessageDelayed(tickMsg, 100);
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void setupLeftButton() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MainActivity.isRunning stays true while this screen is alive and is reset in onDestroy.
        MainActivity.isRunning = true;

        EventBus.getDefault().post(new EventBean(2107));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
        // Drops the queued ticks so the handler does not touch the views after destroy.
        uiHandler.removeCallbacksAndMessages(null);
        MainActivity.isRunning = false;
    }

    /**
     * Matching is a case-insensitive substring test; for example, an SSID of "abc" matches
     * "MyABC1".
     */
    public void onEventMainThread(EventBean event) {
        if (2108 == event.getWhat()) {
            List<String> list = (List<String>) event.getObj();
            // Recomputed from each 2108 list; the loop does not stop at a hit, so any matching
            // entry sets the flag.
            ssidFound = false;
            for (String ssidString : list) {
                if (ssidString.toUpperCase().contains(ssid.toUpperCase())) {
                    ssidFound = true;
                }
            }
            Logger.debug("deploy:isHave:"+ssidFound);
        } else if (2110 == event.getWhat()) {
            List<String> list = (List<String>) event.getObj();
            // A name found in a 2110 list counts only if it was missing from the last 2108 list.
            if (!finished && !ssidFound) {
                for (String ssidString : list) {
                    if (ssidString.toUpperCase().contains(ssid.toUpperCase())) {
                        Logger.debug("deploy:ok:2");
                        // A list can hold several matches. Each match repeats these steps, so
                        // progressAtFinish and finishTime keep the values from the last match.
                        finished = true;
                        progressAtFinish = progressBar.getProgress();
                        finishTime = System.currentTimeMillis();
                        // Clears the pending ticks before posting 101, so only the final animation
                        // runs from here on.
                        uiHandler.removeCallbacksAndMessages(null);
                        uiHandler.sendEmptyMessage(finishMsg);
                    }
                }
            }
        } else if (2109 == event.getWhat()) {
            String wifi = (String) event.getObj();
            // Event 2109 carries one name rather than a list; the matching and ending steps are
            // the same as for 2110.
            if (!finished && wifi.toUpperCase().contains(ssid.toUpperCase())) {
                Logger.debug("deploy:ok:3");
                finished = true;
                progressAtFinish = progressBar.getProgress();
                finishTime = System.currentTimeMillis();
                uiHandler.removeCallbacksAndMessages(null);
                uiHandler.sendEmptyMessage(finishMsg);
            }
        }
    }

    @Override
    protected void refreshData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the user leaves only through the cancel dialog or the
        // result button.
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
    protected void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // The action is compared exactly; the extra intent_str2 is matched against the SSID in the
        // same way as the event names.
        if (intent.getAction().equals("com_yugong_backome_robot_add")) {
            // The !finished test keeps a later report from restarting the final animation.
            if (intent.getStringExtra("intent_str2").toUpperCase().contains(ssid.toUpperCase()) && !finished) {
                Logger.debug("deploy:ok:1");
                finished = true;
                progressAtFinish = progressBar.getProgress();
                finishTime = System.currentTimeMillis();
                uiHandler.removeCallbacksAndMessages(null);
                uiHandler.sendEmptyMessage(finishMsg);
            }
        }
    }

    @Override
    protected void setListener() {
        overButton.setOnClickListener(new ConnectClickListener(this));
        findViewById(R.id.deploySimple_txt_cancel).setOnClickListener(new CancelClickListener(this));
    }

    final void sendConfig(int index) {
        // Skips sending when the base class's isFinish is set; ConfigRequestTask.onFail checks the
        // run's own finished flag instead.
        if (isFinish)
            return;

        TaskExecutor.execute(new ConfigRequestTask(this, index));
    }

    final void showConnectError() {
        // The error state also shows the hint layout and relabels the button. connected stays
        // false, so the button closes the screen.
        showResultState();
        stateImage.setImageResource(R.drawable.img_deploy_conn_error);
        stateText.setText(R.string.swConfig_hint8);
        hintLayout.setVisibility(View.VISIBLE);
        overButton.setText(R.string.swConfig_hint9);
    }

    /**
     * Shared by both result paths. It marks the run as finished, stops the tick loop and swaps the
     * progress layout for the result layout.
     */
    private void showResultState()
    {
        finished = true;
        uiHandler.removeCallbacksAndMessages(null);
        state1Layout.setVisibility(View.GONE);
        state2Layout.setVisibility(View.VISIBLE);
        overButton.setVisibility(View.VISIBLE);
        // An open cancel dialog is dismissed unless isFinish is set.
        if (cancelDialog.isShowing() && !isFinish) {
            cancelDialog.dismiss();
        }
    }

    final void showConnectOk() {
        showResultState();
        stateImage.setImageResource(R.drawable.img_deploy_conn_ok);
        stateText.setText(R.string.swConfig_hint7);
        // Setting connected makes the result button return to the home screen.
        connected = true;
    }
}
