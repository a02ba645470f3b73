/*
 * Runs the robot Wi-Fi provisioning step as a numbered state machine, with a progress bar and a
 * percent label that slides along it. ensureWifiEnabled leads to startWifiScan and then
 * beginCheck, which sets state 1 and calls checkScanResults. That step either moves to state 2 at
 * 25% or reschedules itself with MSG_RETRY_SCAN. sendDeploy moves to state 4, and three
 * confirmation paths then move state 4 to 5 at 100%: the robot-added broadcast, event 2110 and
 * event 2109. The handler callback, receiver and send task share state, startTime and the views,
 * and showError or showSuccess ends the flow at most once.
 */
package com.selrelor.redmond.activity.deploy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Network;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.CloseActivity;
import com.selrelor.redmond.activity.MainActivity;
import com.selrelor.redmond.model.DeployBean;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.view.AutoSizeListView;
import com.selrelor.redmond.view.DeployProgressBar;
import com.selrelor.redmond.view.dialog.CustomDialog;

import app.robot.core.adapter.BaseListAdapter;
import app.robot.core.task.TaskExecutor;
import app.util.CommonUtils;
import app.util.Logger;
import app.util.RobotUtils;
import app.util.WifiUtils;
import app.robot.net.WifiConfigurator;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 配置第三步：配网
 */
public class DeploySimpleEnd2Activity extends CloseActivity {
    /**
     * Read from the "intent_bean" extra in init; its robotJid becomes robotId, and the whole bean
     * is handed to connectDeployWifi.
     */
    DeployBean deployBean;
    /**
     * Reset to the current time by beginCheck and by every actual state change in
     * setStateWithProgress.
     */
    long startTime;
    TextView progressText;
    /**
     * Layout params of progressText; init sets leftMargin so the label sits over the bar's current
     * position.
     */
    RelativeLayout.LayoutParams progressParams;
    DeployProgressBar progressBar;
    /**
     * Bar length in pixels: screen width minus 104dp. The label margin is 36dp plus barWidth *
     * progress / 100; with an 800 px bar, 25% adds 200 px to the 36dp offset.
     */
    int barWidth;
    private String reasonSeparator;
    /**
     * robotJid with everything from the first "/" removed. It is matched as a case-insensitive
     * substring against every confirmation string.
     */
    String robotId;
    CustomDialog cancelDialog; // 取消配网的确认弹窗
    private View hintView, progressLayout, resultLayout;
    private ImageView stateImage;
    private TextView stateText, overButton;
    private AutoSizeListView reasonList;
    WifiManager wifiManager;
    /**
     * Listens for scan results and connectivity changes; registered in getContentViewId and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver wifiReceiver = new DeploySimpleEnd2Receiver(this);
    /**
     * Non-cancelable dialog passed to the WifiUtils prompts; onActivityResult dismisses it only
     * once Wi-Fi or scanning is usable.
     */
    private CustomDialog waitDialog;
    private final int REQUEST_ENABLE_WIFI = 100;
    private final int REQUEST_SCAN = 101;
    /**
     * Values assigned in this class: 0 before checking, 1 while looking for a network, 2 once
     * connected, 4 after sendDeploy, 5 on success, -1 on error, -2 after onDestroy.
     */
    int state = 0;
    private final int MSG_RETRY_SCAN = 200;// 待检查WIFI
    private final int MSG_TICK = 201;// 状态消息延迟发送的100毫秒
    private final int MSG_PROGRESS = 202;// 进度条变化消息
    private final int RETRY_DELAY_MS = 1000;// 扫描重试间隔
    private final int STAGE_TWO_MS = 25000;
    /**
     * 40000 ms in total, made of the 25000 ms second stage plus 15000 ms.
     */
    private final int STAGE_THREE_MS = 25000 + 15000;
    private final int TIMEOUT_MS = 100000;
    /**
     * Messages go to DeploySimpleEnd2HandlerCallback with this activity; showResultState and
     * onDestroy clear every pending one.
     */
    Handler handler = new Handler(new DeploySimpleEnd2HandlerCallback(this));

    @Override
    protected int getContentViewId() {
        // The receiver is registered while the base class asks for the layout id, so it already
        // listens when init starts the Wi-Fi checks.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(wifiReceiver, filter);
        return R.layout.a_deploy_simple_end2;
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
        reasonList = (AutoSizeListView) findViewById(R.id.deploySimple_lv_reason);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void setupLeftButton() {
    }

    @Override
    protected void init() {
        // Without extras there is no DeployBean or robotId to work with, so the screen closes at
        // once.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finishNoAnim();
            return;
        }
        deployBean = getIntent().getExtras().getParcelable("intent_bean");
        robotId = deployBean.robotJid;
        // For example "robot1/abc" becomes "robot1", so a resource suffix does not stop the
        // substring matches.
        if (robotId.contains("/")) {
            robotId = robotId.substring(0, robotId.indexOf("/"));
        }
        reasonSeparator = getString(R.string.reason_point);
        titleView.setTitle(R.string.title_sw_config3);
        cancelDialog = new CustomDialog(context).setTitleText(getString(R.string.dialog_title_connect_cancel))
                .setLeftButtonDismiss(getString(R.string.cancel), null)
                .setRightButtonDismiss(getString(R.string.ok), new DeploySimpleEnd2CloseClick(this));
        waitDialog = new CustomDialog(context);
        waitDialog.setCancelable(false);
        // Used here with progress 0, so the label starts exactly 36dp from the left.
        barWidth = CommonUtils.getScreenWidth(context) - CommonUtils.dpToPxRounded(context, 104f);
        progressBar.setProgress(0);
        progressParams.leftMargin = CommonUtils.dpToPxRounded(context, 36f) +
                barWidth * progressBar.getProgress() / 100;
        progressText.setText(getString(R.string.percent_d, 0));
        progressText.setLayoutParams(progressParams);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Starts the chain that ends in beginCheck, either now or after a dialog result.
        ensureWifiEnabled();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If Wi-Fi is still off after the settings screen returns, nothing happens and waitDialog
        // stays up.
        if (requestCode == REQUEST_ENABLE_WIFI) {
            if (wifiManager.isWifiEnabled()) {
                waitDialog.dismiss();
                startWifiScan();
            }
        } else if (requestCode == REQUEST_SCAN) {
            List<ScanResult> scanResults = wifiManager.getScanResults();
            // Continues if location is now on, or if scans produced results anyway; otherwise the
            // dialog remains.
            if (WifiUtils.isLocationEnabled(context) || (scanResults != null && !scanResults.isEmpty())) {
                waitDialog.dismiss();
                beginCheck();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog before the window goes away avoids a leaked-window error.
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
        MainActivity.isRunning = false;
        unregisterReceiver(wifiReceiver);
        handler.removeCallbacksAndMessages(null);
        // Setting -2 after removing messages makes the state checks in checkScanResults,
        // connectOnNetwork and the confirmation paths reject late callbacks.
        state = -2;
    }

    /**
     * Set by event 2108 when any listed string contains robotId; while true, event 2110 cannot
     * confirm success.
     */
    private boolean hasMatch = false;

    public void onEventMainThread(EventBean event) {
        if (2108 == event.getWhat()) {
            List<String> ret = (List<String>) event.getObj();
            hasMatch = false;
            // The loop does not break on a match; the result is the same, with every entry
            // checked.
            for (int i = 0; i < ret.size(); i++) {
                if (ret.get(i).toUpperCase().contains(robotId.toUpperCase())) {
                    hasMatch = true;
                }
            }
            Logger.log("deploy:isHave:" + hasMatch);
        } else if (2110 == event.getWhat()) {
            List<String> ret = (List<String>) event.getObj();
            if (hasMatch) return;
            for (int i = 0; i < ret.size(); i++) {
                if (ret.get(i).toUpperCase().contains(robotId.toUpperCase())) {
                    Logger.log("deploy:ok:2");
                    // Only accepted in state 4, after sendDeploy; repeated matches are harmless
                    // because setStateWithProgress ignores an unchanged state.
                    if (state == 4) setStateWithProgress(5, 100);
                }
            }
        } else if (2109 == event.getWhat()) {
            String ret = (String) event.getObj();
            // Single-string confirmation; like the other paths, it only counts in state 4.
            if (ret.toUpperCase().contains(robotId.toUpperCase())) {
                Logger.log("deploy:ok:3");
                if (state == 4) setStateWithProgress(5, 100);
            }
        }
    }

    @Override
    protected void setListener() {
        overButton.setOnClickListener(new DeploySimpleEnd2BackClick(this));
        findViewById(R.id.deploySimple_txt_cancel).setOnClickListener(new DeploySimpleEnd2ShowDialogClick(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Always consumes Back, so the only way out is the cancel text's confirmation dialog or
        // the result button.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Shows failure reasons from string resource ids; with more than one item each line is
     * numbered, e.g. "2" + reasonSeparator + text.
     */
    private class ReasonAdapter extends BaseListAdapter<Integer> {
        public ReasonAdapter(Context context, List<Integer> list, int layoutResId) {
            super(context, list, layoutResId);
        }

        @Override
        public void bindItem(int position, View itemView, Integer bean) {
            if (getCount() > 1) {
                setText(itemView, R.id.reason_txt_item, String.valueOf(position + 1) + reasonSeparator +
                        getString(bean));
            } else {
                setText(itemView, R.id.reason_txt_item, getString(bean));
            }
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

    @Override
    protected void setFilterActions() {
        super.setFilterActions();
        // Flags MainActivity as running and posts event 2107; onDestroy clears the flag.
        MainActivity.isRunning = true;
        EventBus.getDefault().post(new EventBean(2107));
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (action.equals("com_yugong_backome_robot_add")) {// 配网成功
            // Broadcast confirmation path; the robot id arrives in the "intent_str2" extra.
            if (intent.getStringExtra("intent_str2").toUpperCase().contains(robotId.toUpperCase())) {
                Logger.log("deploy:ok:1");
                if (state == 4) setStateWithProgress(5, 100);
            }
        }
    }

    private void startWifiScan() {
        List<ScanResult> scanResults = wifiManager.getScanResults();
        // On Android M and later, empty scan results with location off trigger the location prompt
        // and a fresh scan. In every other case, checking starts immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                (scanResults == null || scanResults.isEmpty()) && !WifiUtils.isLocationEnabled(context)) {
            WifiUtils.showLocationDialog(this, waitDialog, REQUEST_SCAN);
            wifiManager.startScan();
        } else {
            beginCheck();
        }
    }

    private void ensureWifiEnabled() {
        if (!wifiManager.isWifiEnabled()) {
            WifiUtils.showWifiDialog(this, waitDialog, REQUEST_ENABLE_WIFI);
        } else {
            startWifiScan();
        }
    }

    private void beginCheck() {
        // beginCheck can be reached from both startWifiScan and onActivityResult; the state guard
        // makes it run only once.
        if (state != 0) return;
        state = 1;
        startTime = System.currentTimeMillis();
        handler.removeMessages(MSG_TICK);
        if (!isFinish) handler.sendEmptyMessageDelayed(MSG_TICK, 100);
        // The first check uses cached scan results; later attempts come through MSG_RETRY_SCAN or
        // the receiver.
        checkScanResults(wifiManager.getScanResults());
    }

    /**
     * Requests the join to the network described by deployBean and sets state 4, which opens the
     * confirmation paths.
     */
    final void sendDeploy() {
        WifiUtils.connectDeployWifi(deployBean, wifiManager);
        state = 4;
    }

    final void showError() {
        // A visible overButton means a result is already on screen, so showError and showSuccess
        // each act at most once.
        if (overButton.getVisibility() == View.VISIBLE) return;
        showResultState();
        // The state is read before being overwritten. Failing in state 1 or 2, before the deploy
        // was sent, gives one reason; any later failure lists four.
        if (state == 1 || state == 2) {
            List<Integer> resList = Collections.singletonList(R.string.deploy_connect_reason5);
            reasonList.setAdapter(new ReasonAdapter(context, resList, R.layout
                    .item_deploy_end_reason));
        } else {
            List<Integer> resList = Arrays.asList(R.string.deploy_connect_reason1,
                    R.string.deploy_connect_reason2,
                    R.string.deploy_connect_reason3,
                    R.string.deploy_connect_reason4);
            reasonList.setAdapter(new ReasonAdapter(context, resList, R.layout
                    .item_deploy_end_reason));
        }
        // Setting -1 blocks all later state-guarded steps and confirmations.
        state = -1;
        stateImage.setImageResource(R.drawable.img_deploy_conn_error);
        stateText.setText(R.string.swConfig_hint8);
        hintView.setVisibility(View.VISIBLE);
        overButton.setText(R.string.swConfig_hint9);
    }

    private void showResultState() {
        // Clears every pending tick, retry and progress message so nothing redraws after the
        // result is shown.
        handler.removeCallbacksAndMessages(null);
        progressLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        overButton.setVisibility(View.VISIBLE);
        if (cancelDialog.isShowing() && !isFinish) {
            cancelDialog.dismiss();
        }
    }

    final void connectOnNetwork() {
        // Only acts in state 2. It finds the current Wi-Fi Network and hands it to
        // DeploySimpleEnd2SendTask on TaskExecutor.
        if (state != 2) return;
        final Network network = WifiConfigurator.findWifiNetwork(context);
        TaskExecutor.execute(new DeploySimpleEnd2SendTask(this, network));
    }

    final void showSuccess() {
        if (overButton.getVisibility() == View.VISIBLE) return;
        showResultState();
        state = 5;
        stateImage.setImageResource(R.drawable.img_deploy_conn_ok);
        stateText.setText(R.string.swConfig_hint7);
    }

    final void checkScanResults(List<ScanResult> cache) {
        if (state != 1) return;
        // If a Wi-Fi network is already usable, the flow moves to state 2 without trying to
        // connect.
        if (RobotUtils.isWifiNetworkAvailable(context)) {
            setStateWithProgress(2, 25);
        } else {
            // Tries to join a scanned network matching robotId; if none is found, it retries after
            // RETRY_DELAY_MS (1000 ms) unless finishing.
            if (WifiUtils.connectMatchingWifi(cache, wifiManager, robotId)) {
                setStateWithProgress(2, 25);
            } else if (!isFinish) {
                handler.sendEmptyMessageDelayed(MSG_RETRY_SCAN, RETRY_DELAY_MS);
            }
        }
    }

    final void setStateWithProgress(int newState, int newProgress) {
        // An unchanged state is a no-op, so duplicate confirmations do not restart the progress
        // animation.
        if (state == newState) return;
        state = newState;
        startTime = System.currentTimeMillis();
        handler.removeMessages(MSG_TICK);
        handler.removeMessages(MSG_PROGRESS);
        if (!isFinish) {
            // arg1 carries the bar's current progress and arg2 the target, sent after 60 ms;
            // reaching state 2 from 0% sends 0 and 25, and success then sends 25 and 100.
            handler.sendMessageDelayed(handler.obtainMessage
                    (MSG_PROGRESS, progressBar.getProgress(), newProgress), 60);
        }
    }
}
