/*
 * Runs a timed provisioning screen that starts its send task and progress ticks straight from
 * init. There are no Wi-Fi or location checks. connectOnNetwork(1) hands the current Wi-Fi Network
 * and a check count to DeploySimpleEndOld2SendTask, and MSG_START is queued 100 ms after
 * startTime. A robot-added broadcast, event 2110 or event 2109 that contains robotId marks
 * succeeded, freezes the progress, records finishTime and replaces all queued messages with
 * MSG_FINISH. The handler callback and task share these fields, and showError or showSuccess stop
 * everything and swap in the result layout.
 */
package com.selrelor.redmond.activity.deploy;

import android.content.Context;
import android.content.Intent;
import android.net.Network;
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
import app.robot.net.WifiConfigurator;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 配置第三步：配网
 */
public class DeploySimpleEndOld2Activity extends CloseActivity {
    /**
     * Value of the "intent_str" extra; kept for the handler or task.
     */
    String extraText;
    RelativeLayout.LayoutParams progressParams;
    TextView progressText;
    /**
     * "intent_str2" extra with anything from the first "/" removed, e.g. "robot1/abc" becomes
     * "robot1"; matched case-insensitively as a substring.
     */
    String robotId;
    CustomDialog cancelDialog; // 取消配网的确认弹窗
    // 状态页：0.进行页；1.成功失败页
    private View progressLayout, resultLayout, hintView;
    private ImageView stateImage;
    private TextView stateText, overButton;
    DeployProgressBar progressBar;
    /**
     * Set by event 2108 when any entry contains robotId; while true, event 2110 is ignored.
     */
    private boolean hasMatch = false;
    long startTime, finishTime;
    /**
     * succeeded is the single gate for all confirmation paths; stopAndShowResult also sets it, so
     * nothing confirms after an error.
     */
    boolean successShown = false, succeeded = false;
    private final int MSG_START = 100, MSG_FINISH = 101;
    /**
     * frozenProgress holds the bar's value at the moment of confirmation. barWidth is the screen
     * width minus 104dp, used to place the percent label.
     */
    int frozenProgress = 0, barWidth;

    @Override
    protected int getContentViewId() {
        return R.layout.a_deploy_simple_endold2;
    }

    /**
     * 53000 ms, with ticks every 500 ms.
     */
    private final long TIMEOUT_MS = 53000;
    private final long TICK_MS = 500;
    /**
     * All timing messages are handled by DeploySimpleEndOld2ProgressHandler with this activity.
     */
    Handler handler = new Handler(new DeploySimpleEndOld2ProgressHandler(this));

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void findViews() {
        progressText = (TextView) findViewById(R.id.deploySimple_txt_progress);
        progressParams = (RelativeLayout.LayoutParams) progressText.getLayoutParams();
        progressBar = (DeployProgressBar) findViewById(R.id.deploySimple_progress);
        progressLayout = findViewById(R.id.deploySimple_ll_state1);
        resultLayout = findViewById(R.id.deploySimple_ll_state2);
        stateImage = (ImageView) findViewById(R.id.deploySimple_img_state);
        stateText = (TextView) findViewById(R.id.deploySimple_txt_state);
        overButton = (TextView) findViewById(R.id.deploySimple_btn_over);
        hintView = findViewById(R.id.deploySimple_ll_hint);
    }

    @Override
    protected void setupLeftButton() {
    }

    @Override
    protected void init() {
        if (getIntent() == null || getIntent().getExtras() == null) {
            finishNoAnim();
            return;
        }
        extraText = getIntent().getExtras().getString("intent_str");
        robotId = getIntent().getExtras().getString("intent_str2");
        if (robotId.contains("/")) {
            robotId = robotId.substring(0, robotId.indexOf("/"));
        }
        titleView.setTitle(R.string.title_sw_config3);
        cancelDialog = new CustomDialog(context).setTitleText(getString(R.string.dialog_title_connect_cancel))
                .setLeftButtonDismiss(getString(R.string.cancel), null)
                .setRightButtonDismiss(getString(R.string.complete), new DeploySimpleEndOld2CloseClick(this));
        // The send task starts before the progress views are reset.
        connectOnNetwork(1);
        barWidth = CommonUtils.getScreenWidth(context) - CommonUtils.dpToPxRounded(context, 104f);
        progressBar.setProgress(0);
        // With progress 0 this reduces to a 36dp margin; each later position adds barWidth *
        // progress / 100, so 50% on an 800 px bar adds 400 px.
        progressParams.leftMargin = CommonUtils.dpToPxRounded(context, 36f) +
                barWidth * progressBar.getProgress() / 100;
        progressText.setText(getString(R.string.percent_d, 0));
        progressText.setLayoutParams(progressParams);
        startTime = System.currentTimeMillis();
        // Ticking starts 100 ms after startTime is recorded.
        handler.sendEmptyMessageDelayed(MSG_START, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Flags MainActivity as running and posts event 2107; onDestroy clears the flag.
        MainActivity.isRunning = true;
        EventBus.getDefault().post(new EventBean(2107));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
        // Cancels pending ticks and MSG_FINISH so the handler cannot touch views after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        MainActivity.isRunning = false;
    }


    @Override
    protected void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (action.equals("com_yugong_backome_robot_add")) {// 配网成功
            // Checking succeeded means only the first of the three confirmation paths wins.
            if (intent.getStringExtra("intent_str2").toUpperCase().contains(robotId.toUpperCase())
                    && !succeeded) {
                Logger.log("deploy:ok:1");
                succeeded = true;
                frozenProgress = progressBar.getProgress();
                finishTime = System.currentTimeMillis();
                // Dropping queued ticks first means MSG_FINISH is the only message left to
                // process.
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessage(MSG_FINISH);
            }
        }
    }

    @Override
    protected void setListener() {
        overButton.setOnClickListener(new DeploySimpleEndOld2BackClick(this));
        findViewById(R.id.deploySimple_txt_cancel).setOnClickListener(new DeploySimpleEndOld2DialogClick(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Always consumes Back, so the user must use the cancel dialog or the result button.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    public void onEventMainThread(EventBean event) {
        if (2108 == event.getWhat()) {
            List<String> ret = (List<String>) event.getObj();
            hasMatch = false;
            for (int i = 0; i < ret.size(); i++) {
                if (ret.get(i).toUpperCase().contains(robotId.toUpperCase())) {
                    hasMatch = true;
                }
            }
            Logger.log("deploy:isHave:" + hasMatch);
        } else if (2110 == event.getWhat()) {
            List<String> ret = (List<String>) event.getObj();
            // Ignored after a success, or when event 2108 already listed the robot.
            if (succeeded || hasMatch) return;
            for (int i = 0; i < ret.size(); i++) {
                // The loop has no break, but succeeded is set on the first match, so MSG_FINISH is
                // queued once per event.
                if (ret.get(i).toUpperCase().contains(robotId.toUpperCase())) {
                    Logger.log("deploy:ok:2");
                    succeeded = true;
                    frozenProgress = progressBar.getProgress();
                    finishTime = System.currentTimeMillis();
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessage(MSG_FINISH);
                }
            }
        } else if (2109 == event.getWhat()) {
            String ret = (String) event.getObj();
            // Single-string confirmation; it returns early unless the string holds robotId and no
            // result exists yet.
            if (succeeded || !ret.toUpperCase().contains(robotId.toUpperCase())) return;
            Logger.log("deploy:ok:3");
            succeeded = true;
            frozenProgress = progressBar.getProgress();
            finishTime = System.currentTimeMillis();
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(MSG_FINISH);
        }
    }

    @Override
    public void ServiceConnected() {
    }

    @Override
    public void ServiceDisconnected() {
    }

    @Override
    protected void refreshData() {
    }


    /**
     * Does nothing while finishing; otherwise it passes the current Wi-Fi Network and checkTime to
     * a new DeploySimpleEndOld2SendTask.
     */
    final void connectOnNetwork(int checkTime) {
        if (isFinish) return;
        final Network network = WifiConfigurator.findWifiNetwork(context);
        TaskExecutor.execute(new DeploySimpleEndOld2SendTask(this, network, checkTime));
    }

    final void showError() {
        stopAndShowResult();
        stateImage.setImageResource(R.drawable.img_deploy_conn_error);
        stateText.setText(R.string.swConfig_hint8);
        hintView.setVisibility(View.VISIBLE);
        overButton.setText(R.string.swConfig_hint9);
    }

    private void stopAndShowResult() {
        // Marking succeeded here also blocks any late confirmation from overriding an error
        // result.
        succeeded = true;
        handler.removeCallbacksAndMessages(null);
        progressLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        overButton.setVisibility(View.VISIBLE);
        // Only dismissed while the activity is not finishing, so an open cancel prompt does not
        // stay over the result.
        if (cancelDialog.isShowing() && !isFinish) {
            cancelDialog.dismiss();
        }
    }

    final void showSuccess() {
        stopAndShowResult();
        stateImage.setImageResource(R.drawable.img_deploy_conn_ok);
        stateText.setText(R.string.swConfig_hint7);
        successShown = true;
    }
}
