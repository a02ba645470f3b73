/*
 * Runs the control screen for several cleaning-robot models. It picks a layout from the robot id's
 * model prefix, binds the views, and turns taps into either command strings or key/value parameter
 * maps, which it hands to TaskExecutor. Status updates arrive through onRobotUpdated. That method
 * calls refreshStatus to redraw the title, battery, mode, fan, water-tank and start/stop controls,
 * then pushMapDataToView to feed the map view. markView's onMapChanged callback fits and centres
 * the zoomable map and updates the area text, while map JSON from onMapResponse is parsed into
 * mapData. Pop-up panels open and close through showPanel and hidePanel, which share one animation
 * lock, and refresh and poll runnables are posted on uiHandler, cleared in onPause and rescheduled
 * in onResume.
 */
package com.selrelor.redmond.activity.simple;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.MapActivity;
import com.selrelor.redmond.activity.simple.gyro.GyroCtrlView;
import com.selrelor.redmond.activity.simple.gyro.FlowMarkView;
import com.selrelor.redmond.activity.simple.visual.VisualGyroView;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.GyroBean;
import com.selrelor.redmond.model.RobotStatus;
import com.selrelor.redmond.view.swipemenulistview.MyScrollView;
import com.selrelor.redmond.model.FlowMapData;
import app.util.CommonUtils;
import app.util.Logger;
import app.util.MapFitListener;
import app.util.RobotUtils;
import app.util.ScreenHelper;
import app.vision.ImageProcessor;
import app.base.lib.anim.AnimationRunner;
import app.robot.core.constant.RobotCtrlCommand;
import app.robot.core.control.RobotCtrlMode;
import app.robot.core.enums.RobotModel;
import app.robot.core.task.TaskExecutor;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener for every control and as markView's map-build listener;
 * onCheckedChanged only reads the button id and changes nothing.
 */
public class GyroH320Activity extends MapActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, FlowMarkView.MapBuildListener {
    View buttonLayout;
    private FlowMapData mapData;
    Handler uiHandler = new Handler();
    boolean cleaning = false;
    /**
     * Status seen on the previous refreshStatus pass. It starts at the working code, so the first
     * non-forced update with any other non-cleaning status counts as a change and schedules a
     * refresh.
     */
    private int lastRobotStatus = RobotCtrlMode.ROBOT_WORK_STATUS_WORKING.code;
    private int retryCount = 0;
    /**
     * Last area estimated from map size. It is kept between updates so that a charging robot with
     * a non-zero estimate keeps showing that value instead of a new one.
     */
    private double cleanAreaM2;
    private int lastSpeedMode = 0;
    boolean autoRefresh = true;
    int pollCount = 0;
    boolean isAwsRobot = false;
    /**
     * Set once a map bitmap has been handed to mapSaver; while it is true, non-live map changes
     * skip saveMapBitmap.
     */
    boolean mapRequested = false;
    /**
     * Filled by computeFitScale and read by fitMapToRobot; it stays 0 until computeFitScale has
     * run.
     */
    private int screenWidth;

    View deviceNetworkView;
    View networkErrorView;
    private TextView robotNotWorkText;
    TextView areaText;
    private TextView powerText;
    private View voiceSwitchLayout;
    private View waterTankLayout;
    private View moreLayout;
    View cleanModeLayout;
    private View fanLayout;
    private View yunFanLayout;
    private TextView timeText;
    TextView cleanModeText;
    View cleanModeArrows;
    private TextView autoModeText;
    private TextView spotModeText;
    private TextView edgeModeText;
    private TextView stopText;
    private TextView backText;
    private TextView zModeText;
    private View ctrlPanel;
    VisualGyroView gyroView;
    FlowMarkView markView;
    private View showCtrlView;
    private GyroCtrlView ctrlView;
    private View mopText;
    TextView moreText;
    private TextView strongFanText;
    TextView fanModeText;
    private TextView startCleanText;
    private TextView stopCleanText;
    ImageView moreArrows;
    ImageView fanArrows;
    private TextView fanCloseText;
    private TextView fanQuietText;
    private TextView fanStrongText;
    private TextView fanNormalText;
    TextView yunFanText;
    TextView yunMoppingText;
    TextView voiceSwitchText;
    private RadioButton voiceOnRadio, voiceOffRadio;
    private RadioGroup waterTankGroup;
    private RadioButton waterTankOffRadio;
    private RadioButton waterTankLowRadio;
    private RadioButton waterTankDefaultRadio;
    private RadioButton waterTankHighRadio;
    View waterTankArrows;
    View voiceArrows;
    View yunFanArrows;
    private MyScrollView scrollView;
    private SeekBar progressBar;

    private boolean refreshEnabled = true;
    /**
     * When true, refreshStatus leaves the title text as it is.
     */
    boolean titleLocked = false;
    /**
     * True until the first onMapChanged fit; it is also passed to markView.updateGyroData on each
     * AWS update.
     */
    boolean needFit = true;
    boolean isNewVersion = false;
    String savedStatusTitle;
    String lastDirectionCommand;
    /**
     * Either 0 or 1. The strong-fan toggle sends strong when it is 0 and normal when it is 1, then
     * flips it.
     */
    private int fanMode;

    private com.github.chrisbanes.photoview.d_2 doubleTapListener = new GyroDoubleTapListener(this);
    com.github.chrisbanes.photoview.u photoAttacher;
    private ImageProcessor mapSaver;
    /**
     * Kept apart from uiHandler, so onPause does not cancel fanHideTask; toBack clears everything
     * pending on this handler before it posts.
     */
    Handler delayHandler = new Handler();
    public Runnable fanHideTask = new StopCtrlRunnable(this);
    /**
     * Shared scratch map for parameter commands. Every sender clears it first, so keys from an
     * earlier command, such as water_level after a fan change, are not sent again.
     */
    HashMap<String, Object> ctrlParams = new HashMap<>();
    private Runnable mapPostTask = new LayoutAlignRunnable(this);
    private Runnable panelPostTask = new PaddingAdjustRunnable(this);
    /**
     * Removed from uiHandler in onRobotUpdated once the path status matches the reported working
     * status.
     */
    Runnable workingStatusCheck = new GyroHintRunnable(this);
    /**
     * Posted on uiHandler by scheduleStatusPoll.
     */
    private Runnable statusPollTask = new GyroRefreshRunnable(this);
    /**
     * ARGB colour set on the text of highlighted buttons; normalColor below goes on buttons that
     * are reset.
     */
    private int selectedColor = 0xFFEA1E30;
    private int normalColor = 0xFF414141;
    /**
     * Copy of markView's RectF taken at the end of fitMapToRobot; live map changes refit only when
     * the new range differs from it.
     */
    private RectF lastRect;
    /**
     * Robot id assigned in getContentViewId; its model prefix decides the layout, which controls
     * are shown and enabled, and the panel animation style.
     */
    String jid;

    @Override
    protected void findViews() {
        // The jid used throughout this method is the value stored by getContentViewId, so that
        // method must have run before this one.
        isNewVersion = robotInfo.getProtoInfo() != null && "user_topic".equalsIgnoreCase(robotInfo.getProtoInfo().getDirection_ctl());

        gyroView = findViewById(R.id.gyro_gyroView);
        markView = findViewById(R.id.gyro_markView);
        areaText = findViewById(R.id.gyro_txt_area);
        powerText = findViewById(R.id.gyro_txt_power);
        timeText = findViewById(R.id.gyro_txt_time);
        autoModeText = findViewById(R.id.gyro_txt_auto);
        spotModeText = findViewById(R.id.gyro_txt_spot);
        // For these four prefixes the spot button is relabelled as focus clean; the null check
        // covers layouts without that view.
        if (RobotUtils.startsWithAnyModel(jid, RobotModel.ROBOT_RV_R650S, RobotModel.ROBOT_RV_R620S, RobotModel.ROBOT_RV_R630S, RobotModel.ROBOT_RV_R640S)) {
            if (spotModeText != null) {
                spotModeText.setText(R.string.focus_clean);
            }
        }
        edgeModeText = findViewById(R.id.gyro_txt_edge);
        stopText = findViewById(R.id.gyro_txt_stop);
        backText = findViewById(R.id.gyro_txt_back);
        zModeText = findViewById(R.id.gyro_txt_z);
        showCtrlView = findViewById(R.id.gyro_showCtrl);
        ctrlPanel = findViewById(R.id.gyro_parent_ctrl);
        ctrlView = findViewById(R.id.gyro_ctrlView);
        ctrlView.setIsNewVersion(isNewVersion);

        fanModeText = findViewById(R.id.sw_txt_fen_mode);

        startCleanText = findViewById(R.id.gyro_start_clean);
        stopCleanText = findViewById(R.id.gyro_stop_clean);

        moreText = findViewById(R.id.gyro_txt_more);

        moreLayout = findViewById(R.id.visual_rl_more);
        fanLayout = findViewById(R.id.visual_rl_fan);
        moreArrows = findViewById(R.id.more_view_arrows);
        fanArrows = findViewById(R.id.fan_view_arrows);
        fanCloseText = findViewById(R.id.view_fan_close);
        fanQuietText = findViewById(R.id.view_fan_quiet);
        fanStrongText = findViewById(R.id.view_fan_strong);
        fanNormalText = findViewById(R.id.view_fan_normal);

        buttonLayout = findViewById(R.id.gyro_ll_btn);

        cleanModeText = findViewById(R.id.clean_mode);
        cleanModeLayout = findViewById(R.id.rl_clean_mode);
        cleanModeArrows = findViewById(R.id.visual_clean_mode_arrows);

        mopText = findViewById(R.id.tv_mop);

        strongFanText = findViewById(R.id.sw_txt_strong);

        deviceNetworkView = findViewById(R.id.device_network_view);
        robotNotWorkText = findViewById(R.id.robot_not_work);
        yunFanText = findViewById(R.id.gyro_txt_yun_fan);
        yunMoppingText = findViewById(R.id.gyro_txt_yun_mopping);
        voiceSwitchText = findViewById(R.id.gyro_txt_voice_switch);

        voiceOnRadio = findViewById(R.id.gyro_txt_open_voice);
        voiceOffRadio = findViewById(R.id.gyro_txt_close_voice);

        waterTankOffRadio = findViewById(R.id.gyro_txt_close_water_tank);
        waterTankLowRadio = findViewById(R.id.gyro_txt_water_tank_one);
        waterTankDefaultRadio = findViewById(R.id.gyro_txt_water_tank_two);
        waterTankHighRadio  = findViewById(R.id.gyro_txt_water_tank_three);

        waterTankGroup = findViewById(R.id.ll_water_tank);

        voiceSwitchLayout = findViewById(R.id.rl_voice_switch);

        waterTankLayout = findViewById(R.id.rl_water_tank);

        waterTankArrows = findViewById(R.id.img_water_tank_arrows);
        voiceArrows = findViewById(R.id.img_voice_arrows);

        scrollView = findViewById(R.id.scroll_view);

        progressBar = findViewById(R.id.progress);

        yunFanLayout = findViewById(R.id.rl_yun_fan_mode);
        yunFanArrows = findViewById(R.id.img_yun_fan_arrows);

        // The mopping row is shown only for the R650S prefix and removed with GONE otherwise. On
        // R650S, panelPostTask is also queued on markView to run later on the UI thread.
        View mop = findViewById(R.id.mopping_mode);
        View mopSpace = findViewById(R.id.mopping_mode_space);

        if (RobotUtils.startsWithAnyModel(jid, RobotModel.ROBOT_RV_R650S)) {
            if (mop != null) {
                mop.setVisibility(View.VISIBLE);
            }
            if (mopSpace != null) {
                mopSpace.setVisibility(View.VISIBLE);
            }
            if (markView != null) {
                markView.post(panelPostTask);
            }
        } else {
            if (mop != null) {
                mop.setVisibility(View.GONE);
            }
            if (mopSpace != null) {
                mopSpace.setVisibility(View.GONE);
            }
        }

        networkErrorView = findViewById(R.id.network_error);
    }

    @Override
    protected int getContentViewId() {
        // Besides choosing the layout, this stores jid, which findViews and init depend on. The
        // R650S prefix is checked first, then R620S, R630S and R640S, and any other id falls back
        // to the h320 layout.
        jid = robotInfo.getContact().getJID();

        if (RobotUtils.startsWithAnyModel(jid, RobotModel.ROBOT_RV_R650S)) {
            return R.layout.a_simple_gyro_xs_x5;
        }

        if (RobotUtils.startsWithAnyModel(jid, RobotModel.ROBOT_RV_R620S, RobotModel.ROBOT_RV_R630S, RobotModel.ROBOT_RV_R640S)) {
            return R.layout.a_simple_gyro_xs_g20;
        }

        return R.layout.a_simple_gyro_h320;
    }

    @Override
    protected void init() {

        ScreenHelper.setTranslucentStatus(this);
        ScreenHelper.setStatusBarLightMode(this, true);
        // mapSaver is given mHandler, which field initialization has already created even though
        // it is declared further down the class.
        mapSaver = new ImageProcessor(this, mHandler);
        // Border drawing is switched on only for the R620S, R630S, R650S and R640S prefixes.
        markView.setIfDrawBorder(RobotUtils.startsWithAnyModel(jid, RobotModel.ROBOT_RV_R620S, RobotModel.ROBOT_RV_R630S, RobotModel.ROBOT_RV_R650S, RobotModel.ROBOT_RV_R640S));
        markView.setMapBuildListener(this);
        isAwsRobot = robotInfo.getIsAwsRobot();

        titleView.setTopPaddingHeight(CommonUtils.getStatusBarHeight(context), R.color.trans);
        titleView.setTitleBackground(R.color.colorPrimaryTrans, false);
        titleView.setBackBtn(R.string.back);
        titleView.setBackBtnImg(R.drawable.img_title_back_2);
        titleView.setTitleColor(R.color.ctrl_title_color);
        titleView.setSmallTitleColor(R.color.ctrl_title_color);
        titleView.setSmallTitle(R.string.robot_sw_state);
        photoAttacher = gyroView.getAttacher();

        photoAttacher.a( (com.github.chrisbanes.photoview.l) null);
        photoAttacher.c();

        com.github.chrisbanes.photoview.u attacher = photoAttacher;
        MapFitListener fitListener = new MapFitListener(attacher, markView);
        attacher.a(fitListener);

        // computeFitScale also records screenWidth for fitMapToRobot, so this call has to come
        // before any map fit.
        float fitScale = computeFitScale();
        photoAttacher.b(fitScale, 2f, 8.0f);
        photoAttacher.a(markView);
        photoAttacher.a(doubleTapListener);
        gyroView.setAttacher(photoAttacher);
        gyroView.getViewTreeObserver().addOnPreDrawListener(new GyroPreDrawListener(this));

        // Area and time show zero until the first status or map data arrives.
        areaText.setText(RobotUtils.formatArea(context, 0.0));
        timeText.setText(getString(R.string.gyro_time, 0));
        // force=true keeps this first pass from scheduling a refresh on a status change. The
        // scheduleRefresh call right after posts one immediately, as long as the screen is resumed
        // and the robot is not AWS.
        refreshStatus(true);
        scheduleRefresh(false);


        robotNotWorkText.setText(String.format(getResources().getString(R.string.net_work_error), RobotUtils.getRobotNickname(robotInfo)));

        if (markView != null) {
            // Both runnables are posted rather than run, so they execute after the current pass on
            // the UI thread.
            markView.post(mapPostTask);
        }
        if (voiceSwitchLayout != null) {
            voiceSwitchLayout.post(panelPostTask);
        }

        checkVersion(robotInfo);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        buttonView.getId();
    }

    @Override
    public void onClick(View v) {
        // Every control goes through this switch. Panel entries toggle on the panel's current
        // visibility; command entries send a command string or a parameter map and close panels.
        switch (v.getId()) {
            case R.id.sw_txt_fen_mode: {
                if (fanLayout == null) {
                    return;
                }
                if (fanLayout.getVisibility() == View.VISIBLE) {
                    hideFanPanel();
                } else {
                    showFanPanel();
                }
                break;
            }

            case R.id.gyro_txt_more: {
                if (moreLayout.getVisibility() == View.VISIBLE) {
                    hideMorePanel();
                } else {
                    showMorePanel();
                }
                break;
            }

            // Each fan choice closes the panel, sends fan_status and updates the icons right away
            // from the value it sent. The next refreshStatus replaces those icons with the speed
            // the robot reports.
            case R.id.view_fan_quiet:{
                hideFanPanel();
                ctrlParams.clear();
                ctrlParams.put("fan_status", RobotCtrlCommand.ROBOT_CTRL_SPEED_SOUND_STOP.value);
                sendCtrlParams(ctrlParams);
                updateFanIcons(RobotUtils.toSpeedCode(RobotCtrlCommand.ROBOT_CTRL_SPEED_SOUND_STOP.value));
                break;
            }

            case R.id.view_fan_close:{
                hideFanPanel();
                ctrlParams.clear();
                ctrlParams.put("fan_status", RobotCtrlCommand.ROBOT_CTRL_SPEED_STOP.value);
                sendCtrlParams(ctrlParams);
                updateFanIcons(RobotUtils.toSpeedCode(RobotCtrlCommand.ROBOT_CTRL_SPEED_STOP.value));
                break;
            }

            case R.id.view_fan_normal:{
                hideFanPanel();
                ctrlParams.clear();
                ctrlParams.put("fan_status", RobotCtrlCommand.ROBOT_CTRL_SPEED_NORMAL.value);
                sendCtrlParams(ctrlParams);
                updateFanIcons(RobotUtils.toSpeedCode(RobotCtrlCommand.ROBOT_CTRL_SPEED_NORMAL.value));
                break;
            }

            case R.id.view_fan_strong: {
                hideFanPanel();
                ctrlParams.clear();
                ctrlParams.put("fan_status", RobotCtrlCommand.ROBOT_CTRL_SPEED_STRONG.value);
                sendCtrlParams(ctrlParams);
                updateFanIcons(RobotUtils.toSpeedCode(RobotCtrlCommand.ROBOT_CTRL_SPEED_STRONG.value));
                break;
            }

            case R.id.view_fan_max:{
                hideFanPanel();
                ctrlParams.clear();
                ctrlParams.put("fan_status", RobotCtrlCommand.ROBOT_CTRL_SPEED_MAX.value);
                sendCtrlParams(ctrlParams);
                updateFanIcons(RobotUtils.toSpeedCode(RobotCtrlCommand.ROBOT_CTRL_SPEED_MAX.value));
                break;
            }

            // Opens the control panel after instantly hiding every other panel; hideSubPanels then
            // drops the water-tank, voice and yunFan panels without animation.
            case R.id.gyro_showCtrl:
                hideAllPanels();
                showPanel(ctrlPanel);
                hideSubPanels();
                break;
            case R.id.gyro_closeCtrl:
                hidePanel(ctrlPanel);
                hideSubPanels();
                break;
            case R.id.gyro_start_clean:
                sendCtrlCommand(RobotCtrlCommand.ROBOT_CTRL_MODE_AUTO.value);
                // 开始
                hideAllPanels();
                break;

            case R.id.gyro_stop_clean:

                sendCtrlCommand(RobotCtrlCommand.ROBOT_CTRL_CLEAN_STOP.value);
                // 停止
                hideAllPanels();
                break;

            case R.id.clean_mode: {
                if (cleanModeLayout != null && cleanModeLayout.getVisibility() == View.VISIBLE) {
                    hideCleanModePanel();
                } else {
                    showCleanModePanel();
                }
                break;
            }
            case R.id.gyro_txt_voice_switch:
                if (voiceSwitchLayout == null) return;
                if (voiceSwitchLayout.getVisibility() == View.VISIBLE) {
                    hideVoicePanel();
                } else {
                    showVoicePanel();
                }

                break;

            case R.id.gyro_txt_yun_mopping:
                if (waterTankLayout == null) return;
                if (waterTankLayout.getVisibility() == View.VISIBLE) {
                    hideWaterTankPanel();
                } else {
                    showWaterTankPanel();
                }

                break;
            case R.id.gyro_txt_yun_fan:
                if (yunFanLayout.getVisibility() == View.VISIBLE) {
                    hideYunFanPanel();
                } else {
                    showYunFanPanel();
                }

                break;

            case R.id.gyro_txt_auto:
                sendCtrlCommand(RobotCtrlCommand.ROBOT_CTRL_MODE_AUTO.value);
                hideAllPanels();
                break;

            case R.id.gyro_txt_spot:
                sendCtrlCommand(RobotCtrlCommand.ROBOT_CTRL_MODE_SPOT.value);
                hideAllPanels();
                break;
            case R.id.gyro_txt_edge:
                sendCtrlCommand(RobotCtrlCommand.ROBOT_CTRL_MODE_EDGE.value);
                hideAllPanels();
                break;

            // Stop and Z mode close only the sub panels, so the control panel stays open; the
            // other mode buttons close every panel.
            case R.id.gyro_txt_stop:
                sendCtrlCommand(RobotCtrlCommand.ROBOT_CTRL_CLEAN_STOP.value);
                // 停止
                hideSubPanels();
                break;
            case R.id.gyro_txt_back:
                sendCtrlCommand(RobotCtrlCommand.ROBOT_CTRL_CLEAN_CHARGE.value);
                // 回充
                hideAllPanels();
                break;

            case R.id.gyro_txt_z:
                sendCtrlCommand(RobotCtrlCommand.ROBOT_CTRL_MODE_Z.value);
                hideSubPanels();
                break;

            // Water-level choices send only the water_level key. The icons change when the robot
            // reports the new level through refreshStatus.
            case R.id.gyro_txt_water_tank_one:
                hideWaterTankPanel();
                ctrlParams.clear();
                ctrlParams.put("water_level", RobotCtrlCommand.ROBOT_WATER_TANK_LOW.value);
                sendCtrlParams(ctrlParams);
                break;
            case R.id.gyro_txt_water_tank_two:
                hideWaterTankPanel();
                ctrlParams.clear();
                ctrlParams.put("water_level", RobotCtrlCommand.ROBOT_WATER_TANK_DEFAULT.value);
                sendCtrlParams(ctrlParams);
                break;
            case R.id.gyro_txt_water_tank_three:
                hideWaterTankPanel();
                ctrlParams.clear();
                ctrlParams.put("water_level", RobotCtrlCommand.ROBOT_WATER_TANK_HIGH.value);
                sendCtrlParams(ctrlParams);
                break;
            case R.id.gyro_txt_close_voice:

                hideVoicePanel();
                ctrlParams.clear();
                ctrlParams.put("voice_switch", RobotCtrlCommand.ROBOT_VOICE_CTRL_OFF.value);
                sendCtrlParams(ctrlParams);
                break;

            // Unlike the close-voice entry, this one leaves the voice panel open.
            case R.id.gyro_txt_open_voice:
                ctrlParams.clear();
                ctrlParams.put("voice_switch", RobotCtrlCommand.ROBOT_VOICE_CTRL_ON.value);
                sendCtrlParams(ctrlParams);
                break;
            case R.id.gyro_txt_close_water_tank:
                hideWaterTankPanel();
                ctrlParams.clear();
                ctrlParams.put("water_level", RobotCtrlCommand.ROBOT_WATER_TANK_OFF.value);
                sendCtrlParams(ctrlParams);
                break;
            // Worked cycle: with fanMode 0 a tap sends strong and sets fanMode to 1, and the next
            // tap sends normal and sets it back to 0. A status report in between resyncs fanMode
            // through updateFanIcons.
            case R.id.sw_txt_strong: {
                ctrlParams.clear();
                RobotCtrlCommand cmd = fanMode == 0 ? RobotCtrlCommand.ROBOT_CTRL_SPEED_STRONG : RobotCtrlCommand.ROBOT_CTRL_SPEED_NORMAL;
                ctrlParams.put("fan_status", cmd.value);
                sendCtrlParams(ctrlParams);
                fanMode = fanMode == 0 ? 1 : 0;
                break;
            }

            case R.id.tv_mop:
                hideAllPanels();
                sendCtrlCommand(RobotCtrlCommand.ROBOT_CTRL_MODE_MOPPING.value);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Event 2104 carries a list of robot ids. The screen finishes when its own jid matches no
        // entry, and so also when the list is empty; needReturn ends up true if any entry matches.
        if (2104 == event.getWhat()) {//刷新设备
            List<String> robots = (List<String>) event.getObj();
            boolean needReturn = false;
            for (String serial : robots) {
                needReturn |= serial.equals(jid);
            }

            if (!needReturn) {
                finish();
            }
        } else if (2105 == event.getWhat()) {//删除设备
            if (jid != null && jid.equals(event.getObj())) {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the control panel first, then the fan panel, and consumes the key in either
        // case; only when neither is visible does the default handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ctrlPanel != null && ctrlPanel.getVisibility() == View.VISIBLE) {
                hidePanel(ctrlPanel);
                return true;
            } else if (fanLayout != null && fanLayout.getVisibility() == View.VISIBLE) {
                hidePanel(fanLayout);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {

        super.onPause();
        // Drops every runnable pending on uiHandler, including the refresh, the status poll and
        // the working-status check; delayHandler is left alone.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {

        super.onResume();
        // While a token refresh is under way, nothing is rescheduled here.
        if (tokenIsRefreshing) {
            return;
        }
        // Both schedulers post with no delay, so coming back to the screen refreshes and polls at
        // once.
        scheduleRefresh(false);
        scheduleStatusPoll(false);
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected void setListener() {
        autoModeText.setOnClickListener(this);
        spotModeText.setOnClickListener(this);
        edgeModeText.setOnClickListener(this);

        if (stopText != null) {
            stopText.setOnClickListener(this);
        }

        backText.setOnClickListener(this);

        if (zModeText != null) {
            zModeText.setOnClickListener(this);
        }

        // The control panel gets a listener too. onClick has no case for its id, so a tap on it
        // does nothing, but the tap lands on the panel instead of on the views behind it.
        findViewById(R.id.gyro_parent_ctrl).setOnClickListener(this);
        showCtrlView.setOnClickListener(this);
        findViewById(R.id.gyro_closeCtrl).setOnClickListener(this);

        if (cleanModeText != null) {
            cleanModeText.setOnClickListener(this);
        }

        if (mopText != null) {
            mopText.setOnClickListener(this);
        }

        // ctrlView is put in AWS mode whatever isAwsRobot holds, and its direction callbacks go to
        // GyroCtrlListener.
        ctrlView.setIsAwsRobot(true);
        ctrlView.setOnAwsCtrlListener(new GyroCtrlListener(this));

        if (strongFanText != null) {
            strongFanText.setOnClickListener(this);
        }

        if (moreText != null) {
            moreText.setOnClickListener(this);
        }

        if (startCleanText != null) {
            startCleanText.setOnClickListener(this);
        }

        if (stopCleanText != null) {
            stopCleanText.setOnClickListener(this);
        }

        if (fanModeText != null) {
            fanModeText.setOnClickListener(this);
        }

        if (fanCloseText != null) {
            fanCloseText.setOnClickListener(this);
        }

        if (fanQuietText != null) {
            fanQuietText.setOnClickListener(this);
        }

        if (fanStrongText != null) {
            fanStrongText.setOnClickListener(this);
        }

        if (fanNormalText != null) {
            fanNormalText.setOnClickListener(this);
        }

        if (yunFanText != null) {
            yunFanText.setOnClickListener(this);
        }

        if (yunMoppingText != null) {
            yunMoppingText.setOnClickListener(this);
        }

        if (voiceSwitchText != null) {
            voiceSwitchText.setOnClickListener(this);
        }

        if (voiceOnRadio != null) {
            voiceOnRadio.setOnClickListener(this);
        }

        if (voiceOffRadio != null) {
            voiceOffRadio.setOnClickListener(this);
        }

        if (waterTankOffRadio != null) {
            waterTankOffRadio.setOnClickListener(this);
        }

        if (waterTankLowRadio != null) {
            waterTankLowRadio.setOnClickListener(this);
        }

        if (waterTankDefaultRadio != null) {
            waterTankDefaultRadio.setOnClickListener(this);
        }

        if (waterTankHighRadio != null) {
            waterTankHighRadio.setOnClickListener(this);
        }

        if (scrollView != null) {
            scrollView.setScrollViewListener(new GyroH320ScrollListener(this));
        }

        if (progressBar != null) {
            progressBar.setOnSeekBarChangeListener(new FanSpeedSeekListener(this));
        }
    }

    /**
     * Hands markView's bitmap to mapSaver. mapRequested is set only when both the bitmap and
     * mapSaver exist, so a null bitmap lets the next map change try again.
     */
    private void saveMapBitmap() {
        Bitmap bitmap = markView.getMapBitmap();
        if (bitmap != null && mapSaver != null) {
            mapRequested = true;
            mapSaver.calculateArea(bitmap, 1);
        }
    }

    /**
     * Fits the map side into the shorter screen edge and clamps the result to 0.25..1. For a
     * 1080x2340 screen, side 1600 gives 0.675, side 800 gives 1.35 capped to 1, and side 5000
     * gives 0.216 raised to 0.25. A side of 0 gives float infinity, which ends up as 1.
     */
    private float computeFitScale() {
        int side = markView.getSide();
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        float fitScale = (float)Math.min(screenWidth, heightPixels) / (float)side;
        if (fitScale < 0.25f) {
            fitScale = 0.25f;
        }

        fitScale = fitScale > 1 ? 1 : fitScale;

        return fitScale;
    }

    /**
     * Queues a GyroDataCallback on TaskExecutor and returns at once.
     */
    final void runInBackground() {
        GyroDataCallback task = new GyroDataCallback(this);
        TaskExecutor.execute(task);
    }

    /**
     * Shared by showPanel and hidePanel. While it reports running, panel changes are ignored, and
     * each change posts it on the panel to run 400 ms later.
     */
    private AnimationRunner animationLock = new AnimationRunner();
    /**
     * Handles messages through AreaMessageHandler; init passes it to mapSaver.
     */
    private Handler mHandler = new Handler(new AreaMessageHandler(this));
    /**
     * Posted on uiHandler by scheduleRefresh.
     */
    private Runnable refreshTask = new GyroCheckRunnable(this);


    private void showCleanModePanel() {
        hideAllPanels();
        showPanel(cleanModeLayout);
    }

    private void showFanPanel() {
        hideAllPanels();
        showPanel(fanLayout);
    }

    /**
     * Unlike the other show methods, this does not call hideAllPanels. It removes only the fan
     * panel and makes the water-tank panel invisible before opening.
     */
    private void showMorePanel() {

        if (fanLayout.getVisibility() == View.VISIBLE) {
            fanLayout.setVisibility(View.GONE);
        }

        if (waterTankLayout != null) {
            waterTankLayout.setVisibility(View.INVISIBLE);
        }

        showPanel(moreLayout);
    }

    /**
     * Closes the water-tank and yunFan panels instantly without animation, queues panelPostTask,
     * then animates the voice panel in.
     */
    private void showVoicePanel() {
        if (waterTankLayout != null) {
            waterTankLayout.setVisibility(View.GONE);
        }
        if (yunFanLayout != null) {
            yunFanLayout.setVisibility(View.GONE);
        }
        if (voiceSwitchLayout != null) {
            voiceSwitchLayout.post(panelPostTask);
        }
        showPanel(voiceSwitchLayout);
    }

    private void showWaterTankPanel() {
        hideAllPanels();
        showPanel(waterTankLayout);
    }

    /**
     * Same pattern as showVoicePanel, with the voice panel closed and the yunFan panel opened
     * instead.
     */
    private void showYunFanPanel() {
        if (waterTankLayout != null) {
            waterTankLayout.setVisibility(View.GONE);
        }
        if (voiceSwitchLayout != null) {
            voiceSwitchLayout.setVisibility(View.GONE);
        }
        if (voiceSwitchLayout != null) {
            voiceSwitchLayout.post(panelPostTask);
        }
        showPanel(yunFanLayout);
    }

    /**
     * Zooms so that the cleaned rect fills the view, then centres on it. The border is thickness /
     * 2 * proportion with integer division first, so thickness 5 and proportion 4 give 2 * 4 = 8.
     * A rect wider than it is tall uses (screenWidth - border) / width; otherwise the view height
     * minus the border is divided by the height. With screenWidth 1080, a 400x300 rect gives 1072
     * / 400 = 2.68.
     */
    private void fitMapToRobot() {
        Rect rect = markView.getCurrentRect();
        int thickness = markView.getThickness();
        int proportion = markView.getProportion();
        int side = markView.getHeight();
        int border = thickness / 2 * proportion;
        side -= border;
        float scale = rect.width() > rect.height() ? (screenWidth - border) / (float)rect.width() : side / (float)rect.height();
        // The scale is held between the values from g(), used as the upper limit, and h(), used as
        // the lower; the h() check runs last, so it wins if the two cross.
        if (scale > photoAttacher.g()) {
            scale = photoAttacher.g();
        }

        if (scale < photoAttacher.h()) {
            scale = photoAttacher.h();
        }

        photoAttacher.a(scale, 0.5f, 0.5f);
        // The rect centre is in map coordinates; markView converts it to view coordinates before
        // it is passed to the attacher.
        Point center = new Point(rect.centerX(), rect.centerY());
        float[] coord = markView.toViewCoordinates(center);
        photoAttacher.a(coord[0], coord[1]);
        // Taken as a copy, so later changes to markView's rect do not alter it; onMapChanged
        // compares new ranges against it.
        lastRect = new RectF(markView.getRectF());
    }

    /**
     * Highlights at most one of the auto, spot and edge buttons, and only while the robot is
     * working. Any other status, or a path code with no match such as Z, leaves all three reset.
     */
    private void updateCleanModeButtons() {

        if (robotInfo == null || robotInfo.getmRobotStatus() == null) {
            return;
        }

        int status = robotInfo.getmRobotStatus().getRobotStatus();
        int pathStatus = robotInfo.getmRobotStatus().getRobotPathStatus();

        if (status == RobotCtrlMode.ROBOT_WORK_STATUS_WORKING.code) {
            resetCleanModeButtons();
            if (pathStatus == RobotCtrlMode.ROBOT_CTRL_MODE_MOPPING.code) {
                // no clean mode button is highlighted while mopping
            } else if (pathStatus == RobotCtrlMode.ROBOT_CTRL_MODE_AUTO.code) {
                setTopDrawableWithColor(autoModeText, R.drawable.img_clean_plan_selected, selectedColor);
            } else if (pathStatus == RobotCtrlMode.ROBOT_CTRL_MODE_FIXED.code) {
                setTopDrawableWithColor(spotModeText, R.drawable.img_clean_spot_selected, selectedColor);
            } else if (pathStatus == RobotCtrlMode.ROBOT_CTRL_MODE_EDGE.code) {
                setTopDrawableWithColor(edgeModeText, R.drawable.img_clean_spot_selected, selectedColor);
            }
        } else {
            resetCleanModeButtons();
        }
    }

    /**
     * Restores the normal icons and colour on all three mode buttons before any highlight is
     * applied.
     */
    private void resetCleanModeButtons() {
        setTopDrawableWithColor(autoModeText, R.drawable.img_clean_plan_normal, normalColor);
        setTopDrawableWithColor(spotModeText, R.drawable.img_clean_spot_normal, normalColor);
        setTopDrawableWithColor(edgeModeText, R.drawable.img_clean_edge_normal, normalColor);
    }

    private void resetFanButtons() {
        setTopDrawableWithColor(fanQuietText, R.drawable.img_fan_mode_b, normalColor);
        setTopDrawableWithColor(fanNormalText, R.drawable.img_visual_normal_b, normalColor);
        setTopDrawableWithColor(fanStrongText, R.drawable.img_visual_strong_b, normalColor);
    }

    private void resetWaterTankButtons() {
        setTopDrawableWithColor(waterTankLowRadio, R.drawable.img_mopping_mode, normalColor);
        setTopDrawableWithColor(waterTankDefaultRadio, R.drawable.img_mopping_mode_normal, normalColor);
        setTopDrawableWithColor(waterTankHighRadio, R.drawable.img_mopping_mode_quick, normalColor);
    }

    /**
     * Mirrors the reported voice switch, matched without regard to case against the ON and OFF
     * command values. A missing, empty or unmatched value leaves the radios as they are, and a
     * radio is checked only when it is not checked already.
     */
    private void updateVoiceSwitch() {
        if (robotInfo.getmRobotStatus() != null && voiceOnRadio != null && voiceOffRadio != null) {
            String voice = robotInfo.getmRobotStatus().getVoice_switch();
            if (!TextUtils.isEmpty(voice)) {
                if (voice.equalsIgnoreCase(RobotCtrlCommand.ROBOT_VOICE_CTRL_ON.value)) {
                    if (!voiceOnRadio.isChecked()) {
                        voiceOnRadio.setChecked(true);
                    }
                    voiceOffRadio.setChecked(false);
                } else if (voice.equalsIgnoreCase(RobotCtrlCommand.ROBOT_VOICE_CTRL_OFF.value)) {
                    if (!voiceOffRadio.isChecked()) {
                        voiceOffRadio.setChecked(true);
                    }
                    voiceOnRadio.setChecked(false);
                }
            }
        }
    }

    /**
     * Only AWS robots outside live mode feed the map from robotInfo. The point count read before
     * the update lets the map be fitted once, on the first update that takes it from no points to
     * some.
     */
    final void pushMapDataToView() {
        if (isAwsRobot) {
            if (!isLive) {
                GyroBean model = RobotUtils.buildGyroBean(robotInfo);
                int beforeMaxPointNum = markView.getPointNum();
                RobotStatus status = robotInfo.getmRobotStatus();
                markView.updateGyroData(model, needFit, status.getRobotPathStatus(), RobotUtils.isProxyDevice(robotInfo.getThing_Name()));

                if (beforeMaxPointNum <= 0 && model.getPointNum() > 0) {
                    fitMapToRobot();
                }
                showCleanTime(robotInfo.getCleanTime());
            }
        }
    }

    /**
     * Redraws everything driven by robotInfo's status. Controls are enabled only when a status
     * object exists, and without one the control panel is closed. force=true suppresses the
     * refresh that a status change would otherwise schedule.
     */
    final void refreshStatus(boolean force) {
        titleView.getIndicatorView().setVisibility(View.INVISIBLE);
        titleView.setTitleVisibility(View.VISIBLE);
        titleView.setSmallTitleVisibility(View.VISIBLE);
        if (!titleLocked) {
            titleView.setTitle(RobotUtils.getStatusText(robotInfo, context));
        }

        RobotStatus status = robotInfo.getmRobotStatus();
        boolean newStatus = status != null;
        setViewsEnabled(newStatus, autoModeText, spotModeText, edgeModeText, stopText, backText, showCtrlView);

        if (newStatus) {
            showBattery(status.getRobotPower());
            if (RobotUtils.startsWithAnyModel(jid, RobotModel.ROBOT_RV_R650S, RobotModel.ROBOT_RV_R620S, RobotModel.ROBOT_RV_R630S, RobotModel.ROBOT_RV_R640S)) {

                // isAuto covers both the Z and the auto path codes.
                boolean isAuto = (robotInfo.getmRobotStatus().getRobotPathStatus() == RobotCtrlMode.ROBOT_CTRL_MODE_Z.code || robotInfo.getmRobotStatus().getRobotPathStatus() == RobotCtrlMode.ROBOT_CTRL_MODE_AUTO.code);
                boolean isNone = "None".equalsIgnoreCase(status.getWater_level());
                // Inside this branch the model test is always true, so enabled reduces to isAuto
                // && !isNone: mopping needs an auto or Z path and a water level other than None.
                boolean enabled = RobotUtils.startsWithAnyModel(jid, RobotModel.ROBOT_RV_R650S, RobotModel.ROBOT_RV_R620S, RobotModel.ROBOT_RV_R630S, RobotModel.ROBOT_RV_R640S) ? (isAuto && !isNone) : !isNone;
                if (yunMoppingText != null) {
                    yunMoppingText.setEnabled(enabled);
                }

                if (yunMoppingText != null) {
                    yunMoppingText.setAlpha(enabled?1:0.5f);
                }

                if (RobotUtils.startsWithAnyModel(jid, RobotModel.ROBOT_RV_R650S)) {
                    if (fanModeText != null) {
                        // This works out to isAuto && isNone, so on R650S the fan and mopping
                        // buttons are never enabled together. An auto path with level None enables
                        // only the fan; with any other level, only mopping is enabled.
                        fanModeText.setEnabled(isAuto && !enabled);
                    }

                    if (fanModeText != null) {
                        fanModeText.setAlpha(isAuto && !enabled?1:0.5f);
                    }
                } else if (RobotUtils.startsWithAnyModel(jid, RobotModel.ROBOT_RV_R620S, RobotModel.ROBOT_RV_R630S, RobotModel.ROBOT_RV_R640S)) {
                    // For R620S, R630S and R640S, the clean-mode highlight is refreshed and the
                    // mop button needs a water level other than None.
                    updateCleanModeButtons();
                    if (mopText != null) {
                        mopText.setEnabled(!isNone);
                    }
                    if (mopText != null) {
                        mopText.setAlpha(!isNone?1f:0.5f);
                    }
                }

            } else {
                // All other models show the water level through radio buttons instead.
                updateWaterTankRadios(status);
            }

            updateVoiceSwitch();

            boolean wasClean = cleaning;
            // Working, going to charge, work over, low power and error all count as cleaning.
            cleaning = RobotCtrlMode.ROBOT_WORK_STATUS_WORKING.code == status.getRobotStatus()
                    || RobotCtrlMode.ROBOT_WORK_STATUS_GO_CHARGE.code == status.getRobotStatus()
                    || RobotCtrlMode.ROBOT_WORK_STATUS_WORK_OVER.code == status.getRobotStatus()
                    || RobotCtrlMode.ROBOT_WORK_STATUS_LOWPOWER.code == status.getRobotStatus()
                    || RobotCtrlMode.ROBOT_WORK_STATUS_ERROR.code == status.getRobotStatus();
            // Example: going from idle to working schedules one refresh on that transition, while
            // working followed by working schedules none.
            if (!wasClean && cleaning) {
                scheduleRefresh(false);
            }
            // Outside the forced first pass, a change between two non-cleaning statuses also
            // schedules a refresh, and lastRobotStatus is then updated for the next comparison.
            if (!force && !cleaning && lastRobotStatus != status.getRobotStatus()) {
                scheduleRefresh(false);
            }
            lastRobotStatus = status.getRobotStatus();
            // Reported fan speed replaces the icons set optimistically by the fan buttons in
            // onClick.
            updateFanIcons(status.getRobotFanStatus());

            updateWaterTankUi(status.getWater_level());

            updateChargeButtons(status.getRobotStatus());

        } else {
            if (ctrlPanel.getVisibility() == View.VISIBLE) {
                hidePanel(ctrlPanel);
            }
        }
    }

    /**
     * Wraps the command string in a CtrlRobotRequest and hands it to TaskExecutor; the caller does
     * not wait for a result.
     */
    final void sendCtrlCommand(String command) {
        CtrlRobotRequest task = new CtrlRobotRequest(this, command);
        TaskExecutor.execute(task);
    }

    /**
     * A null parse result leaves mapData, the time and the map untouched. Any exception is printed
     * and swallowed, so bad input keeps the previous map; mapData later supplies the reported area
     * in live onMapChanged.
     */
    private void parseMapData(String response) {
        try {
            Gson gson = new Gson();
            FlowMapData data = gson.fromJson(response, FlowMapData.class);
            if (data != null) {
                mapData = data;
                showCleanTime(data.getClean_time_s());
                markView.setData(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateWaterTankUi(String waterTankStr) {

        // Remote-only robots skip this method entirely.
        if (RobotUtils.isRemoteOnly(jid)) {
            return;
        }

        if (yunMoppingText == null || waterTankStr == null) return;
        // All three choices are reset first, so at most one is highlighted. An unmatched value,
        // including off, shows the default mopping icon with no choice highlighted.
        resetWaterTankButtons();
        if (waterTankStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_WATER_TANK_LOW.value)) {
            setTopDrawable(yunMoppingText, R.drawable.img_mopping_mode);
            setTopDrawableWithColor(waterTankLowRadio, R.drawable.img_x6_water_one3, selectedColor);
        } else if (waterTankStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_WATER_TANK_DEFAULT.value)) {
            setTopDrawable(yunMoppingText, R.drawable.img_mopping_mode_normal);
            setTopDrawableWithColor(waterTankDefaultRadio, R.drawable.img_x6_water_two3, selectedColor);
        } else if (waterTankStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_WATER_TANK_HIGH.value)) {
            setTopDrawable(yunMoppingText, R.drawable.img_mopping_mode_quick);
            setTopDrawableWithColor(waterTankHighRadio, R.drawable.img_x6_water_three3, selectedColor);
        } else {
            setTopDrawable(yunMoppingText, R.drawable.img_mopping_mode);
        }
    }

    /**
     * Hides panels without animation and without the lock. The clean-mode, more and fan panels
     * become INVISIBLE and keep their space, while the voice, yunFan and water-tank panels become
     * GONE. panelPostTask is queued before the water-tank panel is hidden, so it runs after that
     * change.
     */
    private void hideAllPanels() {
        if (cleanModeLayout != null) {
            cleanModeLayout.setVisibility(View.INVISIBLE);
        }
        if (voiceSwitchLayout != null) {
            voiceSwitchLayout.setVisibility(View.GONE);
        }
        if (yunFanLayout != null) {
            yunFanLayout.setVisibility(View.GONE);
        }
        if (waterTankLayout != null) {
            waterTankLayout.post(panelPostTask);
        }
        if (waterTankLayout != null) {
            waterTankLayout.setVisibility(View.GONE);
        }
        if (moreLayout != null) {
            moreLayout.setVisibility(View.INVISIBLE);
        }
        if (fanLayout != null) {
            fanLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void hideCleanModePanel() {
        hidePanel(cleanModeLayout);
    }

    private void hideFanPanel() {
        hidePanel(fanLayout);
    }

    private void hideMorePanel() {
        hidePanel(moreLayout);
    }

    private void hideVoicePanel() {
        hidePanel(voiceSwitchLayout);
    }

    private void hideWaterTankPanel() {
        hidePanel(waterTankLayout);
    }

    private void hideYunFanPanel() {
        hidePanel(yunFanLayout);
    }

    /**
     * Sets only the three sub panels to GONE at once, leaving the control, fan, more and
     * clean-mode panels as they are.
     */
    final void hideSubPanels() {
        if (waterTankLayout != null) {
            waterTankLayout.setVisibility(View.GONE);
        }
        if (voiceSwitchLayout != null) {
            voiceSwitchLayout.setVisibility(View.GONE);
        }
        if (yunFanLayout != null) {
            yunFanLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRobotUpdated() {
        // Once the path status matches the reported working status, the pending workingStatusCheck
        // is no longer needed and is removed.
        if (robotInfo.getmRobotStatus().getRobotPathStatus() == robotInfo.getReported_working_status()) {
            uiHandler.removeCallbacks(workingStatusCheck);
        }

        refreshStatus(false);
        pushMapDataToView();
    }

    /**
     * now is in seconds, and tmp holds whole minutes. From 3600 s upward it shows hours and
     * minutes, so 3725 s gives 62 min, shown as 1 h 2 min; below that it shows minutes only, so
     * 3599 s gives 59.
     */
    void showCleanTime(int now) {
        int tmp = now / 60;
        int tm = now;
        if (tm >= 3600) {
            int hour = tmp / 60;
            int minutes = tmp % 60;
            timeText.setText(getString(R.string.gyro_time2, hour, minutes));
        } else {
            timeText.setText(getString(R.string.gyro_time, tmp));

        }
    }

    /**
     * Secondary devices show the low-power text at 20 or below, so 20 shows that text and 21 shows
     * 21 through percent_d. Other devices always show the percentage.
     */
    private void showBattery(int power) {
        if (RobotUtils.isSecondaryDevice(jid)) {
            String temp = "";
            if (power <= 20) {
                temp = getResources().getString(R.string.low_power);
            } else {
                temp = getString(R.string.percent_d, power);
            }
            powerText.setText(temp);
        } else {
            powerText.setText(getString(R.string.percent_d, power));

        }
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    @Override
    protected String getRobotModel() {
        return "yw_es";
    }

    @Override
    protected boolean tintBar() {
        return false;
    }

    /**
     * Map JSON passed in here is parsed by parseMapData.
     */
    @Override
    protected void onMapResponse(String data) {
        parseMapData(data);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * The topic is built from the robot's thing name.
     */
    @Override
    protected String getTopicName() {
        return RobotUtils.buildNotifyTopic(robotInfo.getThing_Name());
    }

    /**
     * pollCount is copied by value, so later changes to it do not affect this task.
     */
    public void fetchRobotStatus() {
        int pollTime = pollCount;
        GyroInfoCallback task = new GyroInfoCallback(this, pollTime);
        TaskExecutor.execute(task);
    }

    /**
     * Maps a reported fan code to 0..2: stop gives 1, strong gives 2 and any other code gives 0.
     */
    private int speedToMode(int status) {
        if (RobotCtrlMode.ROBOT_CTRL_SPEED_STOP.code == status) {
            return 1;
        } else if (RobotCtrlMode.ROBOT_CTRL_SPEED_STRONG.code == status) {
            return 2;
        }

        return 0;
    }

    /**
     * Active statuses and going to charge show the stop button, and anything else shows start. The
     * hidden button is INVISIBLE, so the row keeps its layout.
     */
    private void updateChargeButtons(int status) {
        if (RobotUtils.isActiveStatus(status) || status == RobotCtrlMode.ROBOT_WORK_STATUS_GO_CHARGE.code) {
            if (stopCleanText != null) {
                stopCleanText.setVisibility(View.VISIBLE);
            }
            if (startCleanText != null) {
                startCleanText.setVisibility(View.INVISIBLE);
            }
        } else {
            if (startCleanText != null) {
                startCleanText.setVisibility(View.VISIBLE);
            }
            if (stopCleanText != null) {
                stopCleanText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Cancels everything pending on delayHandler, then runs fanHideTask after 2 s, or at once when
     * after is false.
     */
    void toBack(boolean after) {
        delayHandler.removeCallbacksAndMessages(null);
        delayHandler.postDelayed(fanHideTask, after ? 2000 : 0);
    }

    /**
     * Runs only while resumed, and removing first keeps at most one poll pending. Unlike
     * scheduleRefresh it also runs for AWS robots, and its delay is 3 s.
     */
    final void scheduleStatusPoll(boolean after) {
        if (isResume) {
            uiHandler.removeCallbacks(statusPollTask);
            uiHandler.postDelayed(statusPollTask, after ? 3000 : 0);
        }
    }

    /**
     * setCompoundDrawables draws a drawable with the bounds it already has, so the bounds are set
     * to the minimum size first; without this the icon would have empty bounds.
     */
    private void setTopDrawable(TextView voiceSwitchText, int resId) {
        if (voiceSwitchText == null) {
            return;
        }
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        voiceSwitchText.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Skipped when panel is null or the lock reports running. The R6x0S, proxy and remote-only ids
     * fade in, and others slide up from their own height. Visibility changes at once, and the lock
     * is posted for 400 ms: the 300 ms animation plus 100.
     */
    private void showPanel(View panel) {
        if (panel == null) {
            return;
        }
        if (animationLock.isRunning()) {
            return;
        }

        Animation animation;
        if (RobotUtils.isProxyDevice(jid) || RobotUtils.isRemoteOnly(jid) || RobotUtils.startsWithAnyModel(jid, RobotModel.ROBOT_RV_R650S, RobotModel.ROBOT_RV_R620S, RobotModel.ROBOT_RV_R630S, RobotModel.ROBOT_RV_R640S)) {
            animation = new AlphaAnimation(0, 1);
        } else {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        }
        animation.setDuration(300);
        panel.setAnimation(animation);

        panel.setVisibility(View.VISIBLE);
        panel.postDelayed(animationLock, animation.getDuration() + 100);
    }

    private void updateFanIcons(int status) {
        // The strong-fan toggle sends normal next only while the fan is strong.
        fanMode = status == RobotCtrlMode.ROBOT_CTRL_SPEED_STRONG.code ? 1 : 0;
        // fanMode above is updated even when the layout has no fan button.
        if (fanModeText == null) {
            return;
        }
        // Quiet, normal and strong are reset first. Max highlights none of them and changes only
        // the main fan icon.
        resetFanButtons();
        if (status == RobotCtrlMode.ROBOT_CTRL_SPEED_STOP.code) {
            setTopDrawable(fanModeText, R.drawable.img_fan_mode_b);
            setTopDrawable(fanQuietText, status != RobotCtrlMode.ROBOT_CTRL_SPEED_SOUND_STOP.code ? R.drawable.img_fan_mode_b : R.drawable.img_x6_fan_c3);
        } else if (status == RobotCtrlMode.ROBOT_CTRL_SPEED_SOUND_STOP.code) {
            setTopDrawable(fanModeText, R.drawable.img_fan_mode_b);
            setTopDrawableWithColor(fanQuietText, R.drawable.img_x6_fan_c3, selectedColor);
        } else if (status == RobotCtrlMode.ROBOT_CTRL_SPEED_STRONG.code) {
            setTopDrawable(fanModeText, R.drawable.img_visual_strong_b);
            setTopDrawableWithColor(fanStrongText, R.drawable.img_x6_fan_s3, selectedColor);
        } else if (status == RobotCtrlMode.ROBOT_CTRL_SPEED_NORMAL.code) {
            setTopDrawable(fanModeText, R.drawable.img_visual_normal_b);
            setTopDrawableWithColor(fanNormalText, R.drawable.img_x6_fan_q3, selectedColor);
        } else if (status == RobotCtrlMode.ROBOT_CTRL_SPEED_MAX.code) {
            setTopDrawable(fanModeText, R.drawable.img_fan_max);
        }
    }

    /**
     * Does nothing while paused or for AWS robots. Removing refreshTask before posting collapses
     * repeated calls into one pending run, after 1 s or at once.
     */
    void scheduleRefresh(boolean after) {
        if (!isResume) {
            return;
        }

        if (!isAwsRobot) {
            uiHandler.removeCallbacks(refreshTask);
            uiHandler.postDelayed(refreshTask, after ? 1000 : 0);
        }
    }

    /**
     * Same as setTopDrawable plus a text colour. The parameter shadows the field, so callers
     * passing normalColor get normalColor.
     */
    private void setTopDrawableWithColor(TextView voiceSwitchText, int resId, int selectedColor) {
        if (voiceSwitchText == null) {
            return;
        }
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        voiceSwitchText.setCompoundDrawables(null, drawable, null, null);
        voiceSwitchText.setTextColor(selectedColor);
    }


    /**
     * The task gets its own copy of the map, so callers can clear and reuse the shared ctrlParams
     * right away.
     */
    void sendCtrlParams(HashMap<String, Object> ctrlParams) {
        GyroControlCallback task = new GyroControlCallback(this, new HashMap<>(ctrlParams));
        TaskExecutor.execute(task);
    }

    /**
     * Used for models outside the four R6x0S prefixes. The yunFan button is disabled while the
     * path is mopping, and that happens before the check for a missing level.
     */
    private void updateWaterTankRadios(RobotStatus status) {
        boolean isFixed = status.getRobotPathStatus() == RobotCtrlMode.ROBOT_CTRL_MODE_MOPPING.code;

        if (yunFanText != null) {
            yunFanText.setEnabled(!isFixed);
        }

        Logger.d("更新水箱UI\u2014\u2014\u2014\u2014\u2014\u20141", status.getWater_level());

        if (status.getWater_level() == null || status.getWater_level().equalsIgnoreCase("none")) {
            return;
        }
        if (isFixed) {
            Logger.d("更新水箱UI", "------" + status.getWater_level());

            if (status.getWater_level().equalsIgnoreCase(RobotCtrlCommand.ROBOT_WATER_TANK_LOW.value)) {
                if (waterTankLowRadio != null && !waterTankLowRadio.isChecked()) {
                    Logger.d("更新水箱one","------" + status.getWater_level());
                    // clearCheck runs first, so the group holds only the new choice. The whole
                    // step is skipped when the radio is already checked, so repeated reports
                    // change nothing.
                    waterTankGroup.clearCheck();
                    waterTankLowRadio.setChecked(true);
                }
            } else if (status.getWater_level().equalsIgnoreCase(RobotCtrlCommand.ROBOT_WATER_TANK_DEFAULT.value)) {
                if (waterTankDefaultRadio != null && !waterTankDefaultRadio.isChecked()) {
                    Logger.d("更新水箱two","------" + status.getWater_level());
                    waterTankGroup.clearCheck();
                    waterTankDefaultRadio.setChecked(true);
                }
            } else if (status.getWater_level().equalsIgnoreCase(RobotCtrlCommand.ROBOT_WATER_TANK_HIGH.value)) {
                if (waterTankHighRadio != null && !waterTankHighRadio.isChecked()) {
                    Logger.d("更新水箱three","------" + status.getWater_level());
                    waterTankGroup.clearCheck();
                    waterTankHighRadio.setChecked(true);
                }
            } else if (status.getWater_level().equalsIgnoreCase(RobotCtrlCommand.ROBOT_WATER_TANK_OFF.value)) {
                if (waterTankOffRadio != null && !waterTankOffRadio.isChecked()) {
                    Logger.d("更新水箱close","------" + status.getWater_level());
                    waterTankGroup.clearCheck();
                    waterTankOffRadio.setChecked(true);
                }
            }

        } else {
            // Outside mopping, no water level is shown as selected.
            if (waterTankLowRadio != null) {
                waterTankLowRadio.setChecked(false);
            }
            if (waterTankDefaultRadio != null) {
                waterTankDefaultRadio.setChecked(false);
            }
            if (waterTankHighRadio != null) {
                waterTankHighRadio.setChecked(false);
            }
            if (waterTankOffRadio != null) {
                waterTankOffRadio.setChecked(false);
            }
        }

    }

    /**
     * Null views are logged and skipped, so layouts without a stop or Z button still work.
     */
    private void setViewsEnabled(boolean enabled, View... list) {
        for (View v : list) {
            if (v == null) {
                Logger.d("有View为null", "----");
                continue;
            }
            v.setEnabled(enabled);
        }
    }

    /**
     * Mirror of showPanel: it fades out or slides down by the panel's height, sets GONE at once
     * and uses the same 400 ms lock.
     */
    private void hidePanel(View panel) {
        if (panel == null) {
            return;
        }
        if (animationLock.isRunning()) {
            return;
        }

        Animation animation;
        if (RobotUtils.isProxyDevice(jid) || RobotUtils.isRemoteOnly(jid) || RobotUtils.startsWithAnyModel(jid, RobotModel.ROBOT_RV_R650S, RobotModel.ROBOT_RV_R620S, RobotModel.ROBOT_RV_R630S, RobotModel.ROBOT_RV_R640S)) {
            animation = new AlphaAnimation(1, 0);
        } else {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        }
        animation.setDuration(300);
        panel.setAnimation(animation);

        panel.setVisibility(View.GONE);
        panel.postDelayed(animationLock, animation.getDuration() + 100);
    }

    /**
     * A positive reported area wins. Otherwise, while charging, a non-zero earlier estimate is
     * kept; in every other case side * 0.0256 is shown, so side 1000 gives 25.6.
     */
    private void updateAreaText(int area, int side) {
        if (area > 0) {
            areaText.setText(RobotUtils.formatArea(context, (double) area));
        } else {
            if (robotInfo.getmRobotStatus() != null && RobotUtils.isChargingState(robotInfo.getmRobotStatus().getRobotStatus())) {
                if (cleanAreaM2 != 0) return;
            }
            // estimate the cleaned area from the map size
            cleanAreaM2 = side * 0.0256;
            areaText.setText(RobotUtils.formatArea(context, cleanAreaM2));
        }
    }

    /**
     * needFit makes the first map change always fit. In live mode, the map is refitted only when
     * the new range differs from the last fitted rect. Outside live mode, the bitmap is handed off once,
     * until mapRequested is set.
     */
    @Override
    public void onMapChanged(RectF range, int side) {
        if (needFit) {
            fitMapToRobot();
            needFit = false;
        }

        // The needFit branch has already set lastRect on the first call, so a refit here needs a
        // range whose four coordinates differ from that snapshot.
        if (isLive) {
            if (lastRect != null && !lastRect.equals(range)) {
                fitMapToRobot();
            }
            if (mapData != null) {
                // The area is updated only after map JSON has been parsed into mapData.
                updateAreaText(mapData.getClean_area_m2(), side);
            }
        } else {
            if (!mapRequested) {
                saveMapBitmap();
            }
        }

    }

    /**
     * Closes the screen without the exit animation.
     */
    @Override
    public void onFinishRequested() {
        finishNoAnim();
    }

    private int getNormalIcon() {
        return R.drawable.img_visual_normal;
    }
}
