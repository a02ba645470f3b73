/*
 * Runs a provisioning step without a progress bar: it makes sure Wi-Fi is on, and on Android M and
 * later that location is on when scan results are empty. It then walks a numbered state while an
 * image and text show the outcome. ensureWifiEnabled leads to startWifiScan and beginCheck, which
 * sets state 1. checkScanResults then moves to state 2 at progress 25, or retries every second.
 * sendDeploy sets state 4, and showError or showSuccess stop all handler messages and reveal
 * overButton at most once.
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
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.CloseActivity;
import com.selrelor.redmond.model.DeployBean;
import com.selrelor.redmond.view.dialog.CustomDialog;

import app.robot.core.task.TaskExecutor;
import app.util.RobotUtils;
import app.util.WifiUtils;
import app.robot.net.WifiConfigurator;

import java.util.List;

/**
 * 配置第三步：配网
 */
public class DeploySimpleEndActivity extends CloseActivity {
    /**
     * Read from the "intent_bean" extra; its untrimmed robotJid is used to match a scanned
     * network.
     */
    DeployBean deployBean;
    private TextView overButton;
    private View hintView;
    private ImageView stateImage;
    private TextView stateText;
    WifiManager wifiManager;
    /**
     * Registered in getContentViewId and unregistered in onDestroy, so it is live for the whole
     * activity.
     */
    private BroadcastReceiver wifiReceiver = new DeploySimpleEndWifiReceiver(this);
    /**
     * Non-cancelable dialog used by the WifiUtils prompts and dismissed in onActivityResult once
     * the condition is met.
     */
    private CustomDialog waitDialog;
    private final int REQUEST_ENABLE_WIFI = 100;
    private final int REQUEST_SCAN = 101;
    /**
     * Values set here: 0 idle, 1 checking, 2 connected, 4 after sendDeploy, 5 success, -1 error,
     * -2 destroyed.
     */
    int state = 0;
    long startTime;
    /**
     * Passed as arg1 of MSG_PROGRESS; setStateWithProgress reads it but never writes it.
     */
    int progress = 0;
    private final int MSG_RETRY_SCAN = 200;// 待检查WIFI
    private final int MSG_TICK = 201;// 状态消息延迟发送的100毫秒
    private final int MSG_PROGRESS = 202;// 进度条变化消息
    private final int RETRY_DELAY_MS = 1000;// 扫描重试间隔
    private final int STAGE_TWO_MS = 25000;
    /**
     * 40000 ms: the 25000 ms second stage plus 15000 ms.
     */
    private final int STAGE_THREE_MS = 25000 + 15000;
    private final int TIMEOUT_MS = 100000;
    /**
     * Messages go to DeploySimpleEndHandler with this activity; showOverButton and onDestroy
     * remove all pending ones.
     */
    Handler handler = new Handler(new DeploySimpleEndHandler(this));

    @Override
    protected int getContentViewId() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered before init starts the Wi-Fi checks, so early scan results are not missed.
        registerReceiver(wifiReceiver, filter);
        return R.layout.a_deploy_simple_end;
    }

    @Override
    protected void findViews() {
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
        // Without extras there is no DeployBean to send, so the screen closes right away.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finishNoAnim();
            return;
        }
        deployBean = getIntent().getExtras().getParcelable("intent_bean");
        titleView.setTitle(R.string.title_sw_config3);
        waitDialog = new CustomDialog(context);
        waitDialog.setCancelable(false);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ensureWifiEnabled();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If Wi-Fi is still off on return, nothing changes and waitDialog stays visible.
        if (requestCode == REQUEST_ENABLE_WIFI) {
            if (wifiManager.isWifiEnabled()) {
                waitDialog.dismiss();
                startWifiScan();
            }
        } else if (requestCode == REQUEST_SCAN) {
            List<ScanResult> scanResults = wifiManager.getScanResults();
            // Continues once location is on or scan results exist; otherwise it waits for another
            // result.
            if (WifiUtils.isLocationEnabled(context) || (scanResults != null && !scanResults.isEmpty())) {
                waitDialog.dismiss();
                beginCheck();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wifiReceiver);
        handler.removeCallbacksAndMessages(null);
        // Setting -2 makes the state guards in checkScanResults and connectOnNetwork reject late
        // callbacks.
        state = -2;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Always consumes Back; the screen is left through overButton.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setListener() {
        overButton.setOnClickListener(new DeploySimpleEndBackClick(this));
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

    private void startWifiScan() {
        List<ScanResult> scanResults = wifiManager.getScanResults();
        // Only on Android M and later with empty results and location off is the user prompted;
        // all other cases go straight to beginCheck.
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
        // Guards against a second start from onActivityResult after startWifiScan already began.
        if (state != 0) return;
        state = 1;
        startTime = System.currentTimeMillis();
        handler.removeMessages(MSG_TICK);
        if (!isFinish) handler.sendEmptyMessageDelayed(MSG_TICK, 100);
        checkScanResults(wifiManager.getScanResults());
    }

    final void checkScanResults(List<ScanResult> cache) {
        if (state != 1) return;
        if (RobotUtils.isWifiNetworkAvailable(context)) {
            setStateWithProgress(2, 25);
        } else {
            // Unlike the robotId in the other deploy screens, the full robotJid is used here,
            // including any "/" suffix.
            if (WifiUtils.connectMatchingWifi(cache, wifiManager, deployBean.robotJid)) {
                setStateWithProgress(2, 25);
            } else if (!isFinish) {
                handler.sendEmptyMessageDelayed(MSG_RETRY_SCAN, RETRY_DELAY_MS);
            }
        }
    }

    final void setStateWithProgress(int newState, int newProgress) {
        // An unchanged state returns early, so repeated calls do not reschedule the animation.
        if (state == newState) return;
        state = newState;
        startTime = System.currentTimeMillis();
        handler.removeMessages(MSG_TICK);
        handler.removeMessages(MSG_PROGRESS);
        // Unlike the other check, this sends without testing isFinish; onDestroy still clears the
        // queue.
        handler.sendMessageDelayed(handler.obtainMessage
                (MSG_PROGRESS, progress, newProgress), 60);
    }

    final void sendDeploy() {
        WifiUtils.connectDeployWifi(deployBean, wifiManager);
        state = 4;
    }

    final void showError() {
        // overButton visibility marks a shown result, making showError and showSuccess one-shot.
        if (overButton.getVisibility() == View.VISIBLE) return;
        showOverButton();
        // -1 stops any later state-guarded step.
        state = -1;
        stateImage.setImageResource(R.drawable.img_deploy_send_error);
        stateText.setText(R.string.deploy_connect_send_error);
        overButton.setText(R.string.swConfig_hint9);
    }

    private void showOverButton() {
        // Removes every message, so retries and progress stop before the result is displayed.
        handler.removeCallbacksAndMessages(null);
        overButton.setVisibility(View.VISIBLE);
    }

    final void connectOnNetwork() {
        // Only runs in state 2; the found Network is passed to DeploySimpleEndSendTask on
        // TaskExecutor.
        if (state != 2) return;
        final Network network = WifiConfigurator.findWifiNetwork(context);
        TaskExecutor.execute(new DeploySimpleEndSendTask(this, network));
    }

    final void showSuccess() {
        if (overButton.getVisibility() == View.VISIBLE) return;
        showOverButton();
        state = 5;
        stateImage.setImageResource(R.drawable.img_deploy_send_ok);
        stateText.setText(R.string.deploy_connect_send_ok);
    }
}
