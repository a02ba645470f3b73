/*
 * Provisions a device onto the user's Wi-Fi in one of two modes chosen by an intent extra: AP mode
 * scans for and joins a network matching the robot JID, while direct mode probes for the device
 * with WifiProbe in an AsyncTask. Progress lives in the shared deployState field, which
 * setDeployStep advances while posting timed messages to a Handler backed by DeployMessageHandler.
 * DeployNetworkReceiver, ConfigResponseCallback, ThingQueryCallback and SendConfigRequest read and
 * write the same package-visible fields. Broadcasts and EventBus events naming the robot JID
 * complete the run, most of them only in STATE_DEPLOY_REGISTER. showDeploySuccess and
 * showDeployFailure then present the outcome.
 */
package com.selrelor.redmond.activity.newversion3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.CloseActivity;
import com.selrelor.redmond.activity.MainActivity;
import com.selrelor.redmond.model.DeployBean;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.IdentityInfo;
import com.selrelor.redmond.model.SmarkDeployBean;
import com.selrelor.redmond.view.AutoSizeListView;
import com.selrelor.redmond.view.DeployProgressBar;
import com.selrelor.redmond.view.dialog.CustomDialog;

import app.robot.core.adapter.BaseListAdapter;
import app.robot.core.task.TaskExecutor;
import app.core.base.discovery.HostDiscovery;
import app.core.base.discovery.ProbeResult;
import app.core.base.discovery.WifiProbe;
import lib.common.base.config.helper.ConfigHelper;
import app.util.CommonUtils;
import app.util.Logger;
import app.util.RobotUtils;
import app.util.AccountManager;
import app.util.WifiUtils;
import app.robot.cloud.IotClientManager;
import app.robot.net.WifiConfigurator;

import de.greenrobot.event.EventBus;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Smark配置或AP配置设备
 */

public class SmarkAndApDeployActivity extends CloseActivity {
    /**
     * Comes from the "intent_bl" extra. When true, the outcome is posted as an EventBean bundle
     * and the screen finishes instead of showing the result panel.
     */
    private boolean blMode = false;


    /**
     * Only ssid, wifiType and pas are copied into a fresh DeployBean, so the connect call receives
     * just the user's network credentials. Setting STATE_DEPLOY_REGISTER afterwards is what lets
     * the broadcast and event checks accept a matching robot as completion.
     */
    final void connectOwnWifi() {
        Logger.d("第三步", "连回自己的wifi");
        DeployBean deployBean = new DeployBean();
        deployBean.ssid = this.deployBean.ssid;
        deployBean.wifiType = this.deployBean.wifiType;
        deployBean.pas = this.deployBean.pas;
        // 连回自己的wifi
        WifiUtils.connectDeployWifi(deployBean, wifiManager);
        deployState = STATE_DEPLOY_REGISTER;
    }


    @Override
    protected void findViews() {
        progressText = (TextView) findViewById(R.id.deploySimple_txt_progress);
        // These layout params are kept so that init can move the percentage label sideways in step
        // with the progress bar.
        progressLayoutParams = (RelativeLayout.LayoutParams) progressText.getLayoutParams();
        progressBar = (DeployProgressBar) findViewById(R.id.deploySimple_progress);
        stateOneLayout = findViewById(R.id.deploySimple_ll_state1);
        stateTwoLayout = findViewById(R.id.deploySimple_ll_state2);
        stateImage = (ImageView) findViewById(R.id.deploySimple_img_state);
        stateText = (TextView) findViewById(R.id.deploySimple_txt_state);
        overButton = (TextView) findViewById(R.id.deploySimple_btn_over);
        hintLayout = findViewById(R.id.deploySimple_ll_hint);
        reasonList = (AutoSizeListView) findViewById(R.id.deploySimple_lv_reason);
        stateHelper = new ConfigHelper(this);
        cancelView = (TextView) findViewById(R.id.deploySimple_txt_cancel);
        compatibleButton = (Button) findViewById(R.id.deploySimple_compatible_btn);
        configProgressLayout = (LinearLayout) findViewById(R.id.config_devices_progress);
        findDevicesView = (TextView) findViewById(R.id.find_devices);
        registerDeviceView = (TextView) findViewById(R.id.register_device);
        initDeviceView = (TextView) findViewById(R.id.init_device);
        onlineServiceView = findViewById(R.id.connect_online_service);
        TextView textView = (TextView) findViewById(R.id.online_service_text);
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected int getContentViewId() {
        // The Wi-Fi receiver is registered when the layout id is requested, and onDestroy
        // unregisters it, so the two calls must stay paired.
        IntentFilter filter = new IntentFilter();
        // 接收Wi-Fi扫描结果广播
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // 接收网络状态变化广播
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(wifiReceiver, filter);
        return R.layout.a_deploy_simple_end2;
    }

    @Override
    protected void init() {
        // With no extras, the activity finishes before any field is set, so nothing below may
        // assume deployBean exists on that path.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finishNoAnim();
            return;
        }
        Bundle extras = getIntent().getExtras();
        deployBean = extras.getParcelable("intent_bean");
        robotJid = deployBean.robotJid;
        // The resource part is dropped: "robot@host/res" becomes "robot@host". This lets the later
        // case-insensitive contains() checks match names that carry no resource.
        if (robotJid.contains("/")) {
            robotJid = robotJid.substring(0, robotJid.indexOf("/"));
        }
        apMode = extras.getBoolean("AP_WIFI_CONFIG", false);
        blMode = extras.getBoolean("intent_bl", false);
        identityInfo = AccountManager.getInstance().getIdentityInfo();
        thingRegisterUrl = identityInfo.getThing_register_url();
        pendingFlag = false;
        reasonSeparator = getString(R.string.reason_point);

        titleView.setTitle(R.string.title_sw_config3);
        cancelDialog = new CustomDialog(context).setMessageText(getString(R.string.dialog_title_connect_cancel)).setLeftButtonDismiss(getString(R.string.cancel), null).setRightButtonDismiss(getString(R.string.ok), new HomeClickListener(this));
        waitDialog = new CustomDialog(context);
        waitDialog.setCancelable(false);
        // This is the usable track width in pixels, found by subtracting 104dp of side space from
        // the screen width.
        progressWidth = CommonUtils.getScreenWidth(context) - CommonUtils.dpToPxRounded(context, 104.0F);
        progressBar.setProgress(0);
        // The margin is 36dp plus progressWidth * progress / 100. At progress 0 it is just 36dp;
        // with an 800px track at 50 it would be 36dp plus 400px.
        progressLayoutParams.leftMargin = CommonUtils.dpToPxRounded(context, 36.0F) + (progressWidth * progressBar.getProgress() / 100);
        progressText.setText(getString(R.string.percent_d, 0));
        progressText
                .setLayoutParams(progressLayoutParams);
        // AP mode first makes sure Wi-Fi is on and scan results are available, then scans. Direct
        // mode skips those checks and starts the probe task at once.
        if (apMode) {
            Logger.d("开始Ap热点模式配置","yes");
            configProgressLayout.setVisibility(View.GONE);
            wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            checkWifiEnabled();
        } else {
            configProgressLayout.setVisibility(View.VISIBLE);
            beginDirectConfig();
        }
    }

    @Override
    protected void setListener() {
        overButton.setOnClickListener(new FinishClickListener(this));
        findViewById(R.id.deploySimple_txt_cancel).setOnClickListener(new ShowDialogClickListener(this));
    }

    @Override
    protected void refreshData() {
    }

    @Override
    protected void setupLeftButton() {
    }

    @Override
    protected void setFilterActions() {
        super.setFilterActions();
        // The flag is set here and cleared in onDestroy.
        MainActivity.isRunning = true;
        EventBus.getDefault().post(new EventBean(2107));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // After returning from the Wi-Fi dialog, the flow continues only if Wi-Fi is now enabled.
        // Otherwise the wait dialog stays up and nothing else happens.
        if (requestCode == REQUEST_WIFI_ENABLE) {
            if (wifiManager.isWifiEnabled()) {
                waitDialog.dismiss();
                checkWifiScan();
            }
        } else if (requestCode == REQUEST_WIFI_SCAN) {
            List<ScanResult> scanResults = wifiManager.getScanResults();
            // The scan phase starts if location is on or if there are already scan results.
            if (WifiUtils.isLocationEnabled(context) || scanResults != null && !scanResults.isEmpty()) {
                waitDialog.dismiss();
                beginScanPhase();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
        MainActivity.isRunning = false;
        // Marking the state cancelled lets a running DeviceConfigTask return null if it checks
        // after this point. Clearing the handler stops delayed steps from firing against the
        // destroyed activity.
        deployState = STATE_DEPLOY_CANCELLED;
        if (deployer != null) {
            deployer.stop();
        }
        unregisterReceiver(wifiReceiver);
        handler.removeCallbacksAndMessages(null);
    }


    // 发送请求
    private void startConfigTask() {
        // The arguments are, in order, SSID, BSSID, password and the host count, which
        // doInBackground parses as an int.
        DeviceConfigTask configTask = new DeviceConfigTask();
        configTask.execute(deployBean.ssid, deployBean.bssid, deployBean.pas, "1");
    }

    /**
     * This is set by DeviceConfigTask from the probed device address and used by
     * ConfigResponseCallback as the registration endpoint. It stays null until a probe succeeds.
     */
    String configUrl;
    @Override
    protected boolean useEventBus() {
        return true;
    }

    public void onEventMainThread(EventBean event) {
        // Setting REGISTER first makes sure setDeployStep sees a state change and posts a progress
        // update, even if COMPLETE had already been reached.
        if (event.getWhat() == 8100) {
            deployState = STATE_DEPLOY_REGISTER;
            initDeviceView.setSelected(true);
            initDeviceView.setTextColor(getResources().getColor(R.color.text_titl_color));
            Logger.d("配置成功","yes");
            setDeployStep(STATE_DEPLOY_COMPLETE, 100);
        } else if (2108 == event.getWhat()) {
            List<String> allNames = (List<String>) event.getObj();
            // This records whether the robot is already in the first list. The 2110 branch then
            // counts a match in the refreshed list only when this earlier list lacked it.
            isHave = false;
            for (String string : allNames) {
                if (string.toUpperCase().contains(robotJid.toUpperCase())) {
                    isHave = true;
                }
            }
            Logger.log("deploy:isHave:"+isHave);
            Logger.d("onEventMainThread", "收到消息，判断列表中是否有该机器人"+isHave);
        } else if (2110 == event.getWhat()) {
            List<String> allNames = (List<String>) event.getObj();
            Logger.d("onEventMainThread", "收到消息，重新获取的列表中是否有该配置机器人"+allNames.toString());
            if (!isHave) {
                for (String string : allNames) {
                    if (string.toUpperCase().contains(robotJid.toUpperCase())) {
                        Logger.log("deploy:ok:2");
                        if (deployState == STATE_DEPLOY_REGISTER) {
                            setDeployStep(STATE_DEPLOY_COMPLETE, 100);
                        }

                    }
                }
            }
        } else if (2109 == event.getWhat()) {
            String allNames = (String) event.getObj();
            Logger.d("onEventMainThread", "收到消息，列表中有该机器人，上线即可成功"+allNames+"robotJid"+robotJid);
            // A single name string is matched here, case-insensitively, against the robot JID.
            if (allNames.toUpperCase().contains(robotJid.toUpperCase()) ){
                Logger.log("deploy:ok:3");
                if (deployState == STATE_DEPLOY_REGISTER) {
                    setDeployStep(STATE_DEPLOY_COMPLETE, 100);
                }

            }
        } else if (event.getWhat() == 8122) {
            // This cancels the pending timeout check that onResume posted.
            handler.removeMessages(MSG_TIMEOUT_CHECK);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 配置过程中屏蔽返回键
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // The match is case-insensitive and also accepts extras that merely contain the JID.
        if (intent.getAction().equals("com_yugong_backome_robot_add")
                && intent.getStringExtra("intent_str2").toUpperCase().contains(robotJid.toUpperCase())) {
            Logger.log("deploy:ok:1");
            if (deployState == STATE_DEPLOY_REGISTER) {
                setDeployStep(STATE_DEPLOY_COMPLETE, 100);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the inherited tokenIsRefreshing flag is set, resuming skips the keep-alive, the
        // timeout check and the retry reset.
        if (tokenIsRefreshing) {
            return;
        }
        IotClientManager.getInstance().publishKeepAlive();
        // The existing check is removed before a new one is posted, so repeated resumes leave a
        // single check due 3 s later.
        handler.removeMessages(MSG_TIMEOUT_CHECK);
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT_CHECK, 3000);
        retryCount = 0;
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    /**
     * The forward steps run 0 to 5. The negative values are end states that showDeployFailure and
     * onDestroy set.
     */
    static final int STATE_INIT = 0;// 等待开始
    static final int STATE_DEPLOY_SCAN = 1;// 扫描可连接的设备
    static final int STATE_DEPLOY_CONNECT = 2;// 连接扫描结果
    static final int STATE_DEPLOY_CONFIG_Wifi = 3;// 发送配置请求成功
    static final int STATE_DEPLOY_REGISTER = 4;// 注册机器人
    static final int STATE_DEPLOY_COMPLETE = 5;// 配置完成
    static final int STATE_DEPLOY_FAILED = -1;// 配置失败
    static final int STATE_DEPLOY_CANCELLED = -2;// 退出

    /**
     * These request codes are handed to the Wi-Fi and location dialogs and matched in
     * onActivityResult.
     */
    private final int REQUEST_WIFI_ENABLE = 100;
    private final int REQUEST_WIFI_SCAN = 101;

    /**
     * These are message what values posted to the handler, which passes them to
     * DeployMessageHandler.
     */
    private final int MSG_COUNTDOWN = 103;
    private final int MSG_TIMEOUT_CHECK = 104;


    private final int MSG_SCAN_RETRY = 200;
    private final int MSG_STEP_TIMEOUT = 201;
    private final int MSG_PROGRESS_UPDATE = 202;


    /**
     * The field is volatile because DeviceConfigTask reads it on its background thread while the
     * main thread changes it.
     */
    volatile int deployState = 0;

    boolean apMode = false;

    IdentityInfo identityInfo;
    SmarkDeployBean deployBean;
    long startTime;
    /**
     * This is assigned on the AsyncTask thread and stopped from onDestroy on the main thread.
     */
    volatile HostDiscovery deployer;
    String thingRegisterUrl;
    /**
     * The counter is shared with ConfigResponseCallback, which raises it on failure and resets it
     * on success.
     */
    int retryCount;
    int progressWidth;
    CustomDialog cancelDialog;
    private TextView cancelView;
    private LinearLayout configProgressLayout;
    private View onlineServiceView;
    private Button compatibleButton;
    private String robotJid;

    WifiManager wifiManager;
    TextView progressText;
    RelativeLayout.LayoutParams progressLayoutParams;
    DeployProgressBar progressBar;
    private View stateOneLayout;
    private View stateTwoLayout;
    private ImageView stateImage;
    private TextView stateText;
    private TextView overButton;
    private View hintLayout;
    private CustomDialog waitDialog;
    private AutoSizeListView reasonList;
    /**
     * These evaluate to 60,000, 90,000 and 200,000 ms.
     */
    private final int DEPLOY_TIMEOUT_MS = 1 * 60 * 1000;
    private final int DEPLOY_LONG_TIMEOUT_MS = 3 * 30 * 1000;
    private final int DEPLOY_MAX_TIMEOUT_MS = 20 * 10000;
    int scanIntervalMs = 1000;

    /**
     * This stays empty until ConfigResponseCallback reads Thing_Name from the registration reply.
     */
    String thingName = "";
    /**
     * Every delayed step, countdown and progress message is dispatched through
     * DeployMessageHandler, which holds a reference back to this activity.
     */
    Handler handler = new Handler(new DeployMessageHandler(this));

    boolean pendingFlag;

    private String reasonSeparator;
    private ConfigHelper stateHelper;
    private boolean isHave;

    /**
     * This is created along with the activity, so it exists before getContentViewId registers it.
     */
    private BroadcastReceiver wifiReceiver = new DeployNetworkReceiver(this);

    private TextView findDevicesView;
    TextView registerDeviceView;
    TextView initDeviceView;

    /**
     * 开始配置
     */
    private void beginScanPhase() {
        // 如果正在配置，则返回
        if (deployState != STATE_INIT) {
            // The guard makes the method run only once, from STATE_INIT; a second call from
            // onActivityResult does nothing.
            return;
        }
        deployState = STATE_DEPLOY_SCAN;
        startTime = System.currentTimeMillis();
        handler.removeMessages(MSG_STEP_TIMEOUT);
        // The first step timeout is posted 100 ms later unless the activity is finishing. The
        // current results are then checked synchronously, and later results arrive through the
        // receiver.
        if (!isFinish)
            handler.sendEmptyMessageDelayed(MSG_STEP_TIMEOUT, 100);

        // 开始搜索设备
        onScanResults(wifiManager.getScanResults());
    }

    /**
     * This uses the same one-shot guard and timing as beginScanPhase, but it starts the background
     * probe instead of scanning.
     */
    private void beginDirectConfig() {
        // 如果正在配置，则返回
        if (deployState != STATE_INIT) {
            return;
        }
        deployState = STATE_DEPLOY_SCAN;
        startTime = System.currentTimeMillis();
        handler.removeMessages(MSG_STEP_TIMEOUT);
        if (!isFinish)
            handler.sendEmptyMessageDelayed(MSG_STEP_TIMEOUT, 100);

        // 开始搜索设备
        startConfigTask();
    }

    /**
     * 没有扫描结果且未开启定位时，先请求开启定位
     */
    private void checkWifiScan() {
        // On Android 6 and later, an empty result list with location off shows the location dialog
        // and starts a scan. Scanning then resumes from onActivityResult with REQUEST_WIFI_SCAN.
        List<ScanResult> scanResults = wifiManager.getScanResults();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (scanResults == null || scanResults.isEmpty())
                && !WifiUtils.isLocationEnabled(context)) {
            WifiUtils.showLocationDialog(this, waitDialog, REQUEST_WIFI_SCAN);
            wifiManager.startScan();
        } else {
            beginScanPhase();
        }
    }

    private void checkWifiEnabled() {
        if (!wifiManager.isWifiEnabled()) {
            // The flow continues from onActivityResult with REQUEST_WIFI_ENABLE once the user
            // returns.
            WifiUtils.showWifiDialog(this, waitDialog, REQUEST_WIFI_ENABLE);
        } else {
            checkWifiScan();
        }
    }

    /**
     * deytloy fail
     */
    final void showDeployFailure() {
        // In bl mode, false under "intent_bl" tells the receiver of the event that the run failed.
        if (blMode) {
            // 返回主界面并弹出失败提示
            Bundle bundle = new Bundle();
            bundle.putBoolean("intent_bl", false);
            bundle.putBoolean("intent_bean2", apMode);
            EventBus.getDefault().post(new EventBean(80002, bundle));
            finish();
        } else {
            configProgressLayout.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
            // 已经报错了
            if (overButton.getVisibility() == View.VISIBLE) {
                return;
            }

            showProgressState();
            // 根据不同阶段来显示报错内容
            if (deployState != STATE_DEPLOY_SCAN && deployState != STATE_DEPLOY_CONNECT) {
                if (apMode) {
                    List<Integer> reasons =
                            Arrays.asList(new Integer[]{R.string.deploy_connect_reason1, R.string.deploy_connect_reason2,
                                    R.string.deploy_connect_reason3, R.string.deploy_connect_reason4});
                    reasonList.setAdapter(new ReasonListAdapter(context, reasons, R.layout.item_deploy_end_reason));
                } else {
                    List<Integer> reasons =
                            Arrays.asList(new Integer[]{R.string.deploy_connect_reason1,
                                    R.string.deploy_connect_reason3, R.string.deploy_connect_reason4});
                    reasonList.setAdapter(new ReasonListAdapter(context, reasons, R.layout.item_deploy_end_reason));
                }
            } else {
                if (apMode) {
                    List<Integer> reasons =
                            Collections.singletonList(R.string.deploy_connect_reason5);
                    reasonList.setAdapter(new ReasonListAdapter(context, reasons, R.layout.item_deploy_end_reason));
                } else {
                    List<Integer> reasons =
                            Arrays.asList(new Integer[]{R.string.deploy_connect_reason1,
                                    R.string.deploy_connect_reason3, R.string.deploy_connect_reason4});
                    reasonList.setAdapter(new ReasonListAdapter(context, reasons, R.layout.item_deploy_end_reason));
                }
            }
            deployState = STATE_DEPLOY_FAILED;
            stateImage.setImageResource(R.drawable.img_deploy_conn_error);
            stateText.setText(R.string.swConfig_hint8);
            hintLayout.setVisibility(View.VISIBLE);
            overButton.setText(R.string.swConfig_hint9);
            overButton.setBackgroundResource(R.drawable.def_btn_bg_select_edit2);
            overButton.setTextColor(getResources().getColor(R.color.black));
            onlineServiceView.setVisibility(View.GONE);
            // The compatible-mode button is shown only in direct mode, though its listener is
            // attached in both modes.
            if (!apMode) {
                compatibleButton.setVisibility(View.VISIBLE);
            }
            compatibleButton.setOnClickListener(new SimpleConnClickListener(this));
        }
    }

    private void showProgressState() {
        // Clearing every handler message stops a pending timeout, countdown or progress update
        // from changing the screen after the result is shown.
        handler.removeCallbacksAndMessages(null);
        stateOneLayout.setVisibility(View.GONE);
        stateTwoLayout.setVisibility(View.VISIBLE);
        overButton.setVisibility(View.VISIBLE);
        if (cancelDialog.isShowing() && !isFinish) {
            cancelDialog.dismiss();
        }
    }

    /**
     * The early-return check and the state change follow the same order as showDeployFailure, so
     * whichever outcome is shown first stays.
     */
    final void showDeploySuccess() {
        if (blMode) {
            // 提示设备连接成功
            Bundle bundle = new Bundle();
            bundle.putBoolean("intent_bl", true);
            bundle.putBoolean("intent_bean2", apMode);
            EventBus.getDefault().post(new EventBean(80002, bundle));
            finish();
        } else {
            configProgressLayout.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
            // 已经显示结果了
            if (overButton.getVisibility() == View.VISIBLE) {
                return;
            }
            showProgressState();
            deployState = STATE_DEPLOY_COMPLETE;
            stateImage.setImageResource(R.drawable.img_deploy_conn_ok);
            stateText.setText(R.string.swConfig_hint7);
        }
    }

    /**
     * The count is lowered before scheduling. For example, count 3 posts arg1 2 after 3000 ms,
     * while count 1 gives arg1 0, so nothing is posted and any earlier countdown is still removed.
     */
    final void scheduleCountdown(int count) {
        Message msg = Message.obtain();
        msg.what = MSG_COUNTDOWN;
        msg.arg1 = count - 1;
        handler.removeMessages(MSG_COUNTDOWN);
        if (msg.arg1 > 0) {
            handler.sendMessageDelayed(msg, 3000);
        }
    }

    /**
     * The query runs on TaskExecutor off the main thread, and the step tells ThingQueryCallback
     * which stage it is serving.
     */
    final void postDeployTask(int step) {
        ThingQueryCallback callBack = new ThingQueryCallback(this, step);
        TaskExecutor.execute(callBack);
    }


    final void onScanResults(List<ScanResult> scanResults) {
        // 如果当前不在搜索阶段，则返回
        if (deployState != STATE_DEPLOY_SCAN) {
            return;
        }

        // If a Wi-Fi network is already usable, joining is skipped and the flow moves straight to
        // the connect step at 30%.
        if (RobotUtils.isWifiNetworkAvailable(context)) {
            setDeployStep(STATE_DEPLOY_CONNECT, 30);
            return;
        }

        if (WifiUtils.connectMatchingWifi(scanResults, wifiManager, robotJid)) {
            setDeployStep(STATE_DEPLOY_CONNECT, 30);
        } else {
            // If no matching network is found, another pass is requested after 1 s unless the
            // activity is finishing.
            if (!isFinish)
                handler.sendEmptyMessageDelayed(MSG_SCAN_RETRY, 1000);
        }
    }

    /**
     * 更新配置进度条
     *
     * @param state
     * @param percent
     */
    final void setDeployStep(int state, int percent) {
        // 如果不需要更新进度，则返回
        if (deployState == state) {
            return;
        }

        deployState = state;
        startTime = System.currentTimeMillis();
        handler.removeMessages(MSG_STEP_TIMEOUT);
        handler.removeMessages(MSG_PROGRESS_UPDATE);
        if (!isFinish)
            handler.sendMessageDelayed(handler.obtainMessage(MSG_PROGRESS_UPDATE,
                    progressBar.getProgress(), percent), 20 * 3);

    }

    final void bindProcessToNetwork() {
        // This runs only in the connect step. It looks up the Wi-Fi Network object and hands it to
        // SendConfigRequest, which runs on TaskExecutor.
        if (deployState != STATE_DEPLOY_CONNECT) {
            return;
        }

        Network bindedNetwork = WifiConfigurator.findWifiNetwork(context);
        SendConfigRequest requestTask =
                new SendConfigRequest(this, bindedNetwork);
        TaskExecutor.execute(requestTask);
    }

    private class ReasonListAdapter extends BaseListAdapter<Integer> {
        public ReasonListAdapter(Context context, List<Integer> list, int layoutRes) {
            super(context, list, layoutRes);
        }

        @Override
        public void bindItem(int position, View convertView, Integer resId) {
            // With three reasons, position 0 shows "1" followed by the separator and the text. A
            // single reason is shown with no number.
            if (getCount() > 1) {
                setText(convertView, R.id.reason_txt_item,
                        String.valueOf(position + 1) + reasonSeparator + getString(resId));
            } else {
                setText(convertView, R.id.reason_txt_item, getString(resId));
            }
        }
    }

    /**
     * This probes for the device off the main thread, then builds configUrl from the address it
     * finds.
     */
    private class DeviceConfigTask extends AsyncTask<String, Void, List<ProbeResult>> {

        private final Object lock = new Object();

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected List<ProbeResult> doInBackground(String... params) {
            int numOfHosts = 0;
            // The WifiProbe is created under the lock and stored in the shared deployer field so
            // that onDestroy can stop it.
            synchronized (lock) {
                String ssid = params[0];
                String bssid = params[1];
                String passcode = params[2];
                numOfHosts = Integer.parseInt(params[3]);
                deployer = new WifiProbe(ssid, bssid, passcode, SmarkAndApDeployActivity.this.context);
            }
            // If the activity was destroyed while the probe was being built, discovery is skipped
            // and null is returned.
            if (deployState == STATE_DEPLOY_CANCELLED) {
                cancel(false);
                return null;
            }
            return deployer.discover(numOfHosts);
        }

        @Override
        protected void onPostExecute(List<ProbeResult> result) {
            // A null result means cancellation was seen. The toast is the only reaction, and the
            // state does not change.
            if (result == null) {
                Toast.makeText(context, "config_error", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the first probe result is used, which fits the single host requested by
            // startConfigTask.
            ProbeResult probeResult = result.get(0);
            if (!probeResult.isCancelled() && probeResult.isReachable()) {
                if (probeResult != null) {
                    InetAddress address = probeResult.getAddress();
                    String ip = address.getHostAddress();
                    if (!TextUtils.isEmpty(ip)) {
                        configUrl = "http://" + ip + ":" + WifiConfigurator.DEVICE_HTTP_PORT + "/deviceconfig/config";
                        setDeployStep(STATE_DEPLOY_CONNECT, 100);
                        findDevicesView.setSelected(true);
                        findDevicesView.setTextColor(getResources().getColor(R.color.text_titl_color));
                        Logger.d("SmarkConfigswifi账号密码发送成功:", configUrl);
                    } else {
                        Toast.makeText(context, "error", Toast.LENGTH_SHORT).show();
                    }


                }
            }
        }
    }
}
