/*
 * Drives a laser-mapping robot cleaner from one screen: it shows the live map and cleaning stats,
 * starts, stops and docks the robot, sets fan speed and water level, opens manual direction
 * control, and lets the user draw virtual walls, forbidden zones, planning rectangles and goto
 * points. Map pushes arrive through onMapResponse into handleNotifyInfo, which keeps the newest
 * LaserMapData and hands it to mapView. Robot state arrives through onRobotInfoLoaded and
 * onRobotUpdated, and both redraw the screen with updateMainUi. Commands leave through
 * robotCommander and planner, and each acknowledged command restarts a five-second timeout task.
 * The fields robotInfo, laserMapData, operatingMode and pauseMode are shared by all of these
 * paths.
 */
package com.selrelor.redmond.activity.simple;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.MapActivity;
import com.selrelor.redmond.activity.simple.gyro.GyroCtrlView;
import com.selrelor.redmond.activity.simple.visual.LaserHintView;
import com.selrelor.redmond.activity.simple.visual.RobotInfoController;
import com.selrelor.redmond.activity.simple.visual.RobotInfoListener;
import com.selrelor.redmond.activity.simple.visual.WallPointData;
import com.selrelor.redmond.activity.simple.visual.WallZoneCallback;
import com.selrelor.redmond.activity.simple.visual.WallZoneUploader;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.model.RobotStatus;
import com.selrelor.redmond.model.LaserMapData;
import com.yg.mapfactory.model.MapBean;
import com.yg.mapfactory.model.Wall;
import com.yg.mapfactory.view.MapViewListener;
import com.yg.mapfactory.view.WholeMapView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import app.map.factory.MapBeanFactory;
import app.map.helper.MapHelper;
import app.robot.core.constant.RobotCtrlCommand;
import app.robot.core.control.RobotCtrlMode;
import app.robot.core.enums.RobotModel;
import app.util.ActivityNavigator;
import app.util.CommonUtils;
import app.robot.core.util.DialogUtils;
import app.util.Logger;
import app.util.RobotUtils;
import app.util.ScreenHelper;
import app.base.lib.anim.AnimationRunner;

/**
 * The activity is its own click listener for every button and also receives the WallZoneCallback
 * and RobotInfoListener results, so answers to robotCommander requests come back into the
 * onStateUpdated, onWorkingStatusSent and onRobotInfoLoaded methods below.
 */
public class LaserVisualActivity extends MapActivity implements View.OnClickListener, WallZoneCallback, RobotInfoListener {

    /**
     * Request code for the map management screen; onActivityResult matches it to reload map data
     * and to clear pauseMode.
     */
    private static final int REQUEST_MAP_MANAGER = 1;

    /**
     * Chooses what toggleClean sends when cleaning restarts: PausePlanLocation resends the stored
     * goto point, PausePlanRect resends the planning-rectangle status, and Normal starts automatic
     * cleaning.
     */
    public enum PauseMode {
        Normal, PausePlanLocation, PausePlanRect
    }

    private HorizontalScrollView scrollView;
    private View rectLayout;
    private RelativeLayout fanLayout;
    ImageView fanArrowsView;
    TextView notWorkingText;
    private TextView cleanButton;
    String statusText;
    private LinearLayout buttonLayout;
    private TextView mapManagerButton;
    boolean keepTitle = false;
    private TextView lineButton;
    private TextView deleteButton;
    private TextView areaText;
    private TextView backButton;
    private GyroCtrlView gyroCtrlView;
    private LinearLayout rightLayout;
    /**
     * Set in getContentViewId and compared in findViews to decide whether the "more" panel and its
     * buttons are looked up.
     */
    private int layoutId;
    /**
     * Text color passed to setButtonIcon for options that are not the robot's current setting;
     * selectedColor below is applied only to the option that matches the reported fan or water
     * state.
     */
    private int normalColor = 0xff6a6a6a;
    private int selectedColor = 0xff6a6a6a;
    /**
     * True only when the robot's version_info compares newer than "1.0" in init; it gates
     * syncLaserMapData and the wall data pushed to mapView in onRobotUpdated.
     */
    private boolean supportsWallData = false;
    /**
     * Its pending callbacks are all removed in onStop, so nothing posted here runs while the
     * screen is stopped.
     */
    Handler handler = new Handler();
    Runnable refreshTask = new PeriodicVisualRefresh(this);
    TextView fanButton, waterButton;
    private TextView fanQuietButton;
    private TextView timeText, powerText;
    private TextView waterTankHighButton;
    private View pointLayout;
    private TextView directionButton;
    // 虚拟墙 设置禁区 添加矩形
    private TextView rectangularButton;
    private TextView waterTankLowButton, waterTankDefaultButton;
    private RelativeLayout ctrlLayout;
    LaserHintView hintView;
    /**
     * Current editing mode shared with mapView: 0 is none, 1 line walls, 3 delete, 4 pointing, 5
     * forbidden zones, 6 planning rectangles, matching the icons chosen in updateOperatingMode.
     */
    private int operatingMode;
    private TextView pointingButton;
    View networkView;
    RobotInfoController robotCommander;
    private View inaccessibleLayout;
    private View wallLayout;
    private TextView spotCleanButton;
    private boolean cleaning = false;
    private WholeMapView mapView;
    private RelativeLayout moreLayout;
    private TextView inaccessibleButton;
    private TextView fanNormalButton;
    private TextView fanStrongButton;
    /**
     * Converts the walls, zones and rectangles drawn on the map into point data and uploads them;
     * results come back through WallZoneCallback.
     */
    private WallZoneUploader planner;
    /**
     * Read by toggleClean when cleaning restarts; it is put back to Normal after a resume, after a
     * new goto point is sent and after returning from map management.
     */
    PauseMode pauseMode = PauseMode.Normal;
    /**
     * Last goto point sent, in robot map units; toggleClean treats (0,0) as "no point stored" and
     * then does not resend it.
     */
    private Point gotoPoint = new Point();
    TextView moreButton;
    /**
     * Robot identifier captured in getContentViewId; it is used when uploading walls and in the
     * event and reset paths.
     */
    private String thingName;
    private View waterTankLayout;
    /**
     * Newest accepted map; it stays null until the first LaserMapData arrives, and each save
     * method skips its local update while it is null.
     */
    private LaserMapData laserMapData;

    /**
     * Closes every other panel, scrolls the button strip back to its left edge, fades the fan
     * panel in and highlights the fan option matching the robot's current state.
     */
    private void showFanPanel() {
        hideOtherPanels(fanLayout);
        scrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
        showPanelAnimated(fanLayout);
        refreshFanStatus();
    }

    /**
     * Edit panels slide up from the bottom and hide the button strip; showPointPanel,
     * showRectPanel and showWallPanel follow the same pattern for their own layouts.
     */
    private void showInaccessiblePanel() {
        showPanelFromBottom(inaccessibleLayout);
        buttonLayout.setVisibility(View.INVISIBLE);
    }

    private void showMorePanel() {
        hideOtherPanels(moreLayout);
        showPanelAnimated(moreLayout);
    }

    private void showPointPanel() {
        showPanelFromBottom(pointLayout);
        buttonLayout.setVisibility(View.INVISIBLE);
    }

    private void showRectPanel() {
        showPanelFromBottom(rectLayout);
        buttonLayout.setVisibility(View.INVISIBLE);
    }

    private void	showWallPanel() {
        showPanelFromBottom(wallLayout);
        buttonLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * showButtonLayout runs first so any open edit panel is hidden before the water panel fades
     * in.
     */
    private void showWaterPanel() {
        hideOtherPanels(waterTankLayout);
        showButtonLayout();
        showPanelAnimated(waterTankLayout);
        refreshWaterStatus();
    }

    /**
     * Copies the nine overlay fields (forbidden zones, planning rectangles, wall lines, goto path
     * and goto point) from robotInfo into the current map, so a freshly accepted map shows the
     * overlays the robot last reported. It does nothing without a map or when wall data is
     * unsupported, and it runs after each new map and on each robot update.
     */
    private void syncLaserMapData() {
        if (laserMapData == null || !supportsWallData) {
            return;
        }
        laserMapData.setForbidden_zone_x(robotInfo.getForbidden_zone_x());
        laserMapData.setForbidden_zone_y(robotInfo.getForbidden_zone_y());
        laserMapData.setPlanning_rect_x(robotInfo.getPlanning_rect_x());
        laserMapData.setPlanning_rect_y(robotInfo.getPlanning_rect_y());
        laserMapData.setLaser_wall_line_x(robotInfo.getLaser_wall_line_x());
        laserMapData.setLaser_wall_line_y(robotInfo.getLaser_wall_line_y());
        laserMapData.setLaser_goto_path_x(robotInfo.getLaser_goto_path_x());
        laserMapData.setLaser_goto_path_y(robotInfo.getLaser_goto_path_y());
        laserMapData.setGoto_point(robotInfo.getGoto_point());
    }

    /**
     * Turns the rectangles drawn on mapView into point lists through planner using the map's image
     * info, then mirrors them into laserMapData so the local map matches what was uploaded; a null
     * result leaves the map untouched.
     */
    private void savePlanningRect() { // 保存制定区域
        ArrayList<Wall> rect = mapView.getRectList();
        WallPointData rectPoints = planner.buildPlanningRect(rect, thingName, mapView.getImgInfo(), false);
        // 更新底层地图数据
        if (rectPoints != null && laserMapData != null) {
            laserMapData.setPlanning_rect_x(rectPoints.getFloatXs());
            laserMapData.setPlanning_rect_y(rectPoints.getFloatYs());
        }
    }

    /**
     * True when the robot is working or returning to charge, the map is not ready yet, or the
     * status string equals the stop or location-alarm value; it dims the right-hand controls and
     * blocks entering any edit mode.
     */
    private boolean isOperationLocked() {
        return RobotUtils.isWorkingOrGoCharge(robotInfo)
                || !mapView.isMapReady()
                || RobotCtrlCommand.ROBOT_WORK_STATUS_STOP.value.equalsIgnoreCase(robotInfo.getWorking_status_str())
                || RobotCtrlCommand.ROBOT_LOCATION_ALARM.value.equalsIgnoreCase(robotInfo.getWorking_status_str());
    }

    /**
     * Decides whether the clean button shows stop or start: false with no status yet, true for any
     * active status and for going to charge.
     */
    private boolean isRobotBusy() {
        if (robotInfo.getmRobotStatus() == null) {
            return false;
        }
        return RobotUtils.isActiveStatus(robotInfo.getmRobotStatus().getRobotStatus())
                || (robotInfo.getmRobotStatus().getRobotStatus() == RobotCtrlMode.ROBOT_WORK_STATUS_GO_CHARGE.code);

    }

    /**
     * Puts every fan option back to its unselected icon so updateFanIcons can then highlight
     * exactly one.
     */
    private void resetFanModeIcons() {
        setButtonIcon(fanNormalButton, R.drawable.img_visual_normal_b, normalColor);
        setButtonIcon(fanQuietButton, R.drawable.img_fan_mode_b, normalColor);
        setButtonIcon(fanStrongButton, R.drawable.img_visual_strong_b, normalColor);
    }

    private void refreshFanStatus() {
        RobotStatus status = robotInfo.getmRobotStatus();
        if (status != null) {
            updateFanIcons(status.getRobotFanStatus());
        }
    }

    /**
     * The direction button is dimmed in the same states where onClick refuses manual control
     * (working, going to charge or charging), and the right-hand column follows isOperationLocked.
     */
    final void refreshControlAlpha() {
        directionButton.setAlpha(RobotUtils.isWorkingOrGoCharge(robotInfo)
                || RobotUtils.isChargingStatus(robotInfo) ? 0.5f : 1.0f);
        rightLayout.setAlpha(isOperationLocked() ? 0.5f : 1f);
    }

    private void resetMoppingIcons() {
        setButtonIcon(waterTankLowButton, R.drawable.img_mopping_mode, normalColor);
        setButtonIcon(waterTankDefaultButton, R.drawable.img_mopping_mode_normal, normalColor);
        setButtonIcon(waterTankHighButton, R.drawable.img_mopping_mode_quick, normalColor);
    }

    private void refreshWaterStatus() {
        RobotStatus status = robotInfo.getmRobotStatus();
        if (status != null) {
            updateWaterIcons(status.getWater_level());
        }
    }

    /**
     * Pushes the mode to mapView, gives each edit button its "on" icon only when the mode is its
     * own, then opens the matching bottom panel. For example, operatingMode 5 checks the
     * inaccessible button, turns the other four off and slides up inaccessibleLayout; modes 0 and
     * 3 only restore the button strip.
     */
    private void updateOperatingMode() {
        mapView.setOperatingM(operatingMode);
        setButtonIcon(pointingButton, (operatingMode == 4 ? R.drawable.img_which_pointing_min_on : R.drawable.img_which_pointing_min), normalColor);
        setButtonIcon(lineButton, (operatingMode == 1 ? R.drawable.img_visual_line_min_on : R.drawable.img_visual_line_min), normalColor);
        setButtonIcon(rectangularButton, (operatingMode == 6 ? R.drawable.img_wall_min_on : R.drawable.img_wall_min), normalColor);
        setButtonIcon(deleteButton, (operatingMode == 3 ? R.drawable.img_visual_del_min_on : R.drawable.img_visual_del_min), normalColor);
        setButtonIcon(inaccessibleButton, (operatingMode == 5 ? R.drawable.img_inaccessible_area_checked : R.drawable.img_inaccessible_area), normalColor);
        // 对应的跟随状态
        switch (operatingMode) {
            case 1:
                showButtonLayout();
                showWallPanel();
                break;
            case 4:
                showButtonLayout();
                showPointPanel();
                break;
            case 5:
                showButtonLayout();
                showInaccessiblePanel();
                break;
            case 6:
                showButtonLayout();
                showRectPanel();
                break;
            case 3:
            default:
                showButtonLayout();
                break;
        }
    }

    /**
     * Rebuilds the whole screen from robotInfo: title, error banner, control alpha, cleaning
     * stats, start/stop state, fan and water buttons, spot clean, dock button and map manager. It
     * is called from init, onRobotInfoLoaded and onRobotUpdated.
     */
    private void updateMainUi() {
        titleView.getIndicatorView().setVisibility(View.INVISIBLE);
        titleView.setTitleVisibility(View.VISIBLE);
        // When keepTitle is true the title text is left as it is, and only its visibility is
        // reset.
        if (!keepTitle) {
            titleView.setTitle(RobotUtils.getStatusText(robotInfo, context));
        }
        String errorStatus = RobotUtils.getErrorText(robotInfo, context);

        // The banner is shown only when an error text exists and the view is not already visible,
        // and it is hidden only if this method showed it, tracked through networkViewShown.
        if (!TextUtils.isEmpty(errorStatus)) {
            notWorkingText.setText(errorStatus);
            if (networkView.getVisibility() != View.VISIBLE) {
                RobotUtils.showViewAnimated(networkView, false);
                networkViewShown = true;
            }
        } else if (networkViewShown && networkView.getVisibility() == View.VISIBLE) {
            RobotUtils.hideViewAnimated(networkView);
            networkViewShown = false;
        }

        refreshControlAlpha();

        RobotStatus status = robotInfo.getmRobotStatus();
        // 清扫状态
        showCleanStats(status.getClean_area(), status.getCleanTime(), status.getRobotPower());
        // isRobotBusy also sets the cleaning flag through these two calls, which toggleClean then
        // reads.
        if (isRobotBusy()) {
            showStopButton();
        } else {
            showStartButton();
        }
        // An empty water level or "None" in any case counts as no tank; for example "none"
        // disables the water button at half alpha and enables the fan button at full alpha.
        boolean waterEmpty = TextUtils.isEmpty(status.getWater_level()) || "None".equalsIgnoreCase(status.getWater_level());
        waterButton.setEnabled(!waterEmpty);
        waterButton.setAlpha(waterEmpty ? 0.5f : 1.0f);
        // On every other model the fan button is usable only while no water tank is reported, so
        // water and fan settings are not offered together.
        if (!RobotUtils.startsWithAnyModel(thingName, RobotModel.ROBOT_RV_R660S)) {
            // r660s不管是否无电水都可以设置风速
            fanButton.setEnabled(waterEmpty);
            fanButton.setAlpha(waterEmpty ? 1.0f : 0.5f);
        }
        int robotStatus = status.getRobotStatus();
        // Spot clean is offered only in standby or after a clean stop; in any other state it is
        // disabled and dimmed.
        boolean available = robotStatus == RobotCtrlMode.ROBOT_WORK_STATUS_STANDBY.code || robotStatus == RobotCtrlMode.ROBOT_CTRL_CLEAN_STOP.code;
        spotCleanButton.setAlpha(available ? 1.0f : 0.5f);
        spotCleanButton.setEnabled(available);

        refreshWaterStatus();
        refreshFanStatus();

        boolean chargingStatus = RobotUtils.isChargingStatus(robotInfo);
        backButton.setAlpha(chargingStatus ? 0.5f : 1.0f);
        backButton.setEnabled(!chargingStatus);

        // mapManagerButton stays null unless findViews found both versions new enough, hence the
        // check.
        boolean workingStop = RobotUtils.isWorkingStop(robotInfo);
        if (mapManagerButton != null) {
            mapManagerButton.setAlpha(workingStop ? 0.5f : 1.0f);
            mapManagerButton.setEnabled(!workingStop);
        }
    }

    /**
     * Besides the label and icon it clears cleaning, so the next tap on the clean button starts
     * work instead of stopping it.
     */
    final void showStartButton() {
        cleaning = false;
        cleanButton.setText(R.string.start);
        setButtonIcon(cleanButton, R.drawable.img_start_clean_b, normalColor);
    }

    private void showStopButton() {
        cleaning = true;
        cleanButton.setText(R.string.gyro_stop);
        setButtonIcon(cleanButton, R.drawable.img_stop_clean_b, normalColor);
    }

    /**
     * Leaves any editing mode and closes the bottom edit panels through updateOperatingMode.
     */
    private void resetOperatingMode() {
        operatingMode = 0;
        updateOperatingMode();
    }

    /**
     * Same flow as savePlanningRect for the drawn line walls: upload through planner, then mirror
     * the returned points into laserMapData when both exist.
     */
    private void saveLineWalls() {
        ArrayList<Wall> line = mapView.getLineList();
        WallPointData linePoints = planner.buildLaserWall(line, thingName, mapView.getImgInfo());
        if (linePoints != null && laserMapData != null) {
            laserMapData.setLaser_wall_line_x(linePoints.getFloatXs());
            laserMapData.setLaser_wall_line_y(linePoints.getFloatYs());
        }
    }

    /**
     * While cleaning, a planning-rectangle or goto-point job (checked by initMapLoader and
     * fetchRobotStatus) asks for confirmation through dialogCallback, and any other job is stopped
     * at once. The button is switched before the command is sent, and the next robot update
     * corrects it through updateMainUi. Fan and water panels are closed in every case.
     */
    private void toggleClean() {
        if (cleaning) {
            // 指定区域或定点清扫未结束时，弹框确认
            if (initMapLoader() || fetchRobotStatus()) {
                DialogUtils.showConfirm(this, R.string.pause, R.string.stop_planning_rect, dialogCallback);
            } else {
                showStartButton();
                robotCommander.sendWorkingStatus(robotInfo.getThing_Name(), RobotCtrlCommand.ROBOT_CTRL_CLEAN_STOP.value);
            }
        } else {
            showStopButton();
            switch (pauseMode) {
                case PausePlanLocation:
                    // A stored point such as (12, -7) is resent as goto_point [12, -7] together
                    // with the planning-location status; at (0,0) nothing is sent, but pauseMode
                    // is still reset.
                    if (gotoPoint.x != 0 || gotoPoint.y != 0) {
                        int[] loc = new int[2];
                        loc[0] = gotoPoint.x;
                        loc[1] = gotoPoint.y;
                        HashMap<String, Object> states = new HashMap<String, Object>();
                        states.put("working_status", RobotCtrlCommand.PLANNING_LOCATION.value);
                        states.put("goto_point", loc);
                        robotCommander.updateRobotState(robotInfo.getThing_Name(), states);
                    }
                    pauseMode = PauseMode.Normal;
                    break;

                // Resuming a planning rectangle only resends the working status; the rectangles
                // already uploaded are reused.
                case PausePlanRect:
                    // 重复 继续 指定区域
                    robotCommander.sendWorkingStatus(robotInfo.getThing_Name(), RobotCtrlCommand.PLANNING_RECT.value);
                    pauseMode = PauseMode.Normal;
                    break;
                case Normal:
                default:
                    robotCommander.sendWorkingStatus(robotInfo.getThing_Name(), RobotCtrlCommand.ROBOT_CTRL_MODE_AUTO.value);
                    break;
            }
        }
        if (fanLayout.getVisibility() == View.VISIBLE) {
            fanLayout.setVisibility(View.GONE);
        }
        if (waterTankLayout.getVisibility() == View.VISIBLE) {
            waterTankLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens manual direction control and hides the button strip while it is visible; hideCtrlPanel
     * restores the strip.
     */
    private void showCtrlPanel() {
        hideOtherPanels(ctrlLayout);
        buttonLayout.setVisibility(View.INVISIBLE);
        showPanelAnimated(ctrlLayout);
    }

    /**
     * Binds the views and attaches click listeners to the panel buttons here; the main button
     * strip gets its listeners in setListener. Some buttons exist only for certain layouts or
     * firmware versions, so the matching fields may stay null.
     */
    @Override
    protected void findViews() {
        mapView = (WholeMapView) this.findViewById(R.id.whole_map_view);
        // 底部数据
        areaText = (TextView) findViewById(R.id.gyro_txt_area);
        powerText = (TextView) findViewById(R.id.gyro_txt_power);
        timeText = (TextView) findViewById(R.id.gyro_txt_time);
        // 风力转盘
        fanLayout = (RelativeLayout) findViewById(R.id.visual_rl_fan);
        // 控制面板
        ctrlLayout = (RelativeLayout) findViewById(R.id.gyro_parent_ctrl);
        // 按钮层
        buttonLayout = (LinearLayout) findViewById(R.id.visual_ll_btn);
        // 控制面板
        gyroCtrlView = (GyroCtrlView) findViewById(R.id.gyro_ctrlView);
        // 控制面板按钮
        cleanButton = (TextView) findViewById(R.id.gyro_txt_clean);
        fanButton = (TextView) findViewById(R.id.gyro_txt_fan);
        waterButton = (TextView) findViewById(R.id.gyro_txt_water);
        // 水箱
        waterTankLayout = findViewById(R.id.rl_water_tank); // 水箱布局
        waterTankLowButton = (TextView) findViewById(R.id.gyro_txt_water_tank_one);
        waterTankDefaultButton = (TextView) findViewById(R.id.gyro_txt_water_tank_two);
        waterTankHighButton = (TextView) findViewById(R.id.gyro_txt_water_tank_three);
        // 按钮层按钮
        pointingButton = (TextView) findViewById(R.id.gyro_txt_pointing);
        lineButton = (TextView) findViewById(R.id.visual_line);
        rectangularButton = (TextView) findViewById(R.id.visual_rectangular);
        deleteButton = (TextView) findViewById(R.id.visual_del);
        fanArrowsView = (ImageView) findViewById(R.id.visual_iv_fan_arrows);
        networkView = findViewById(R.id.device_network_view);
        directionButton = (TextView) findViewById(R.id.gyro_txt_direction);
        notWorkingText = (TextView) findViewById(R.id.robot_not_work);
        inaccessibleButton = (TextView) findViewById(R.id.visual_inaccessible);
        inaccessibleLayout = findViewById(R.id.inaccessible_ll);
        rectLayout = findViewById(R.id.rect_ll);
        wallLayout = findViewById(R.id.wall_ll);
        pointLayout = findViewById(R.id.point_ll);
        rightLayout = (LinearLayout) findViewById(R.id.ll_right_view);
        backButton = (TextView) findViewById(R.id.gyro_txt_back);
        backButton.setOnClickListener(this);
        findViewById(R.id.gyro_closeCtrl).setOnClickListener(this);
        fanQuietButton = (TextView) findViewById(R.id.visual_fan_quiet);
        fanQuietButton.setOnClickListener(this);
        fanNormalButton = (TextView) findViewById(R.id.visual_fan_normal);
        fanNormalButton.setOnClickListener(this);
        fanStrongButton = (TextView) findViewById(R.id.visual_fan_strong);
        fanStrongButton.setOnClickListener(this);
        findViewById(R.id.ib_exit).setOnClickListener(this);
        findViewById(R.id.ib_add_ib_area).setOnClickListener(this);
        findViewById(R.id.ib_start).setOnClickListener(this);
        findViewById(R.id.ib_rect_exit).setOnClickListener(this);
        findViewById(R.id.ib_rect_add).setOnClickListener(this);
        findViewById(R.id.ib_rect_start).setOnClickListener(this);
        findViewById(R.id.wall_exit).setOnClickListener(this);
        findViewById(R.id.wall_start).setOnClickListener(this);
        hintView = (LaserHintView) findViewById(R.id.laser_hint_view);
        findViewById(R.id.ib_point_exit).setOnClickListener(this);
        findViewById(R.id.ib_point_start).setOnClickListener(this);
        spotCleanButton = (TextView) findViewById(R.id.tv_spot_clean);
        spotCleanButton.setOnClickListener(this);
        scrollView = (HorizontalScrollView) findViewById(R.id.laser_scroll_view);
        // The "more" panel exists only in this layout; elsewhere moreLayout stays null, which is
        // why hideOtherPanels and onKeyDown check it.
        if (layoutId == R.layout.a_simple_laser_x8) {
            moreLayout = (RelativeLayout) findViewById(R.id.visual_rl_more);
            moreButton = (TextView) findViewById(R.id.gyro_txt_more);
            moreButton.setOnClickListener(this);
            // The reset entry is shown only when the robot's software version compares newer than
            // the given string.
            if (RobotUtils.isVersionNewer(robotInfo.getYugong_software_version(), "1.2.4")) {
                View resetView = findViewById(R.id.tv_reset);
                resetView.setVisibility(View.VISIBLE);
                resetView.setOnClickListener(this);
            }
        }

        String softVersion = robotInfo.getYugong_software_version();
        String version = robotInfo.getVendor_firmware_version();
        boolean versionNewer1 = RobotUtils.isVersionNewer(softVersion, "1.3.5");
        boolean versionNewer2 = RobotUtils.isVersionNewer(version, "3.03.21");
        // Map management needs both the software version and the vendor firmware version to be
        // newer than their thresholds; otherwise the button stays hidden and mapManagerButton
        // stays null.
        if (versionNewer1 && versionNewer2) {
            mapManagerButton = (TextView) findViewById(R.id.tv_map_manager);
            mapManagerButton.setVisibility(View.VISIBLE);
            mapManagerButton.setOnClickListener(this);
        }
    }

    /**
     * Also captures thingName and layoutId; findViews compares layoutId against this layout, so it
     * relies on this method having run first.
     */
    @Override
    protected int getContentViewId() {
        thingName = robotInfo.getThing_Name();
        layoutId = R.layout.a_simple_laser_x8;
        return layoutId;
    }

    /**
     * Creates the two command helpers before anything can send, decides wall-data support before
     * map data is processed, shows cached stats, then attaches the map listener before queuing
     * initTask on mapView, so the task runs on the UI thread after the view is attached.
     */
    @Override
    protected void init() {
        initTitleBar();
        robotCommander = new RobotInfoController(this);
        planner = new WallZoneUploader(this);
        supportsWallData = RobotUtils.isVersionNewer(robotInfo.getVersion_info(), "1.0");
        RobotStatus status = robotInfo.getmRobotStatus();
        if (status != null) {
            showCleanStats(status.getClean_area(), status.getCleanTime(), status.getRobotPower());
        }

        mapView.setMapViewListener(mapViewListener);
        mapView.post(initTask);
        checkVersion(robotInfo);

        // The network error text is formatted with the robot's nickname once here; updateMainUi
        // replaces it with the current error text when one exists.
        notWorkingText.setText(String.format(getResources().getString(R.string.net_work_error),
                RobotUtils.getRobotNickname(robotInfo)));

        updateMainUi();

    }

    private boolean networkViewShown;


    /**
     * Returning from map management may have changed the active map, so the map is fetched again
     * and any paused job mode is dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MAP_MANAGER) {
            requestMapData();
            pauseMode = PauseMode.Normal;
        }
    }

    /**
     * Central click handler. The edit-mode buttons share one pattern: a second tap on an active
     * mode leaves it, otherwise the mode is refused while the robot is working or the screen is
     * locked, and mapView.prepareEditing runs before the new mode is set.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
        /** 控制面板操作 **/
            case R.id.gyro_closeCtrl:
                hideCtrlPanel();
                break;
            case R.id.gyro_txt_clean: // 清扫
                toggleClean();
                break;
            // Opening the fan panel leaves any editing mode first, and a second tap closes the
            // panel.
            case R.id.gyro_txt_fan:
                operatingMode = 0;
                updateOperatingMode();
                if (fanLayout.getVisibility() == View.VISIBLE) {
                    hideFanPanel();
                } else {
                    showFanPanel();
                }
                break;
            // Docking closes the fan and water panels, leaves editing and sends the charge
            // command.
            case R.id.gyro_txt_back:
                if (fanLayout.getVisibility() == View.VISIBLE) {
                    fanLayout.setVisibility(View.GONE);
                }
                if (waterTankLayout.getVisibility() == View.VISIBLE) {
                    waterTankLayout.setVisibility(View.GONE);
                }

                operatingMode = 0;
                updateOperatingMode();
                robotCommander.sendWorkingStatus(robotInfo.getThing_Name(), RobotCtrlCommand.ROBOT_CTRL_CLEAN_CHARGE.value);
                break;

            case R.id.gyro_txt_water:
                if (waterTankLayout.getVisibility() == View.VISIBLE) {
                    hideWaterPanel();
                } else {
                    showWaterPanel();
                }
                break;

            // Each water option closes the panel before sending; the icons are refreshed once the
            // robot reports the new level.
            case R.id.gyro_txt_water_tank_one: // 低
                hideWaterPanel();
                sendWaterLevel(RobotCtrlCommand.ROBOT_WATER_TANK_LOW.value);
                break;
            case R.id.gyro_txt_water_tank_two: // 默认
                hideWaterPanel();
                sendWaterLevel(RobotCtrlCommand.ROBOT_WATER_TANK_DEFAULT.value);
                break;
            case R.id.gyro_txt_water_tank_three: // 高
                hideWaterPanel();
                sendWaterLevel(RobotCtrlCommand.ROBOT_WATER_TANK_HIGH.value);
                break;
            // Manual control is refused with a hint while the robot is working, going to charge or
            // charging, matching the dimming in refreshControlAlpha.
            case R.id.gyro_txt_direction:
                if (RobotUtils.isWorkingOrGoCharge(robotInfo)) {
                    hintView.setHintText(getResources().getString(R.string.robot_is_running)).show();
                    return;
                } else if (RobotUtils.isChargingStatus(robotInfo)) {
                    hintView.setHintText(getResources().getString(R.string.hint_robot_charging)).show();
                    return;
                }
                operatingMode = 0;
                updateOperatingMode();
                showCtrlPanel();
                break;
            // 点选
            case R.id.gyro_txt_pointing:
                hideOtherPanels(null);
                if (operatingMode == 4) {
                    resetOperatingMode();
                } else if (RobotUtils.isWorkingOrGoCharge(robotInfo)) {
                    hintView.setHintText(getResources().getString(R.string.robot_is_running)).show();
                    return;
                } else if (isOperationLocked()) {
                    return;
                } else {
                    mapView.prepareEditing();
                    operatingMode = 4;
                    updateOperatingMode();
                }
                break;
            // Map management is opened for a result so onActivityResult can reload the map when it
            // closes.
            case R.id.tv_map_manager:
                Bundle data = new Bundle();
                data.putString("intent_thing_name", thingName);
                data.putString("intent_str2", "yw_ls");
                ActivityNavigator.startForResult(context, MapManagementActivity.class, data, REQUEST_MAP_MANAGER);
                break;
            // 划线 虚拟墙
            case R.id.visual_line:
                hideOtherPanels(null);
                if (operatingMode == 1) {
                    resetOperatingMode();
                } else if (RobotUtils.isWorkingOrGoCharge(robotInfo)) {
                    hintView.setHintText(getResources().getString(R.string.robot_is_running)).show();
                    return;
                } else if (isOperationLocked()) {
                    return;
                } else {
                    mapView.prepareEditing();
                    operatingMode = 1;
                    updateOperatingMode();
                }
                break;
            // 删除
            case R.id.visual_del:
                if (operatingMode == 3) {
                    operatingMode = 0;
                    updateOperatingMode();
                } else {
                    operatingMode = 3;
                    updateOperatingMode();
                }
                break;
            // 禁区
            case R.id.visual_inaccessible:
                hideOtherPanels(null);
                if (operatingMode == 5) {
                    resetOperatingMode();
                } else if (RobotUtils.isWorkingOrGoCharge(robotInfo)) {
                    hintView.setHintText(getResources().getString(R.string.robot_is_running)).show();
                    return;
                } else if (isOperationLocked()) {
                    return;
                } else {
                    mapView.prepareEditing();
                    operatingMode = 5;
                    updateOperatingMode();
                }
                break;
            // 添加指定区域
            case R.id.visual_rectangular:
                hideOtherPanels(null);
                if (operatingMode == 6) {
                    resetOperatingMode();
                } else if (RobotUtils.isWorkingOrGoCharge(robotInfo)) {
                    hintView.setHintText(getResources().getString(R.string.robot_is_running)).show();
                    return;
                } else if (isOperationLocked()) {
                    return;
                } else {
                    mapView.prepareEditing();
                    operatingMode = 6;
                    updateOperatingMode();
                }
                break;
            // addForbiddenZone returns false once its count limit is reached, and the user then
            // sees a hint.
            case R.id.ib_add_ib_area: // 添加禁区
                if (!mapView.addForbiddenZone()) { // 超过数量限制
                    hintView.setHintText(getResources().getString(R.string.hint_add_rect)).show();
                }
                break;
            case R.id.ib_exit: // 选择禁区 选择区域 返回
                hidePanelAnimated(inaccessibleLayout);
                resetOperatingMode();
                break;
            // Save closes the panel, uploads the zones, then leaves editing; mode is set to 0
            // rather than through resetOperatingMode, with the same effect.
            case R.id.ib_start: // 保存 禁区 区域
                hidePanelAnimated(inaccessibleLayout);
                saveForbiddenZone();
                operatingMode = 0;
                updateOperatingMode();
                break;

            case R.id.ib_rect_add: // 指定区域
                if (!mapView.addPlanningRect()) { // 超过数量限制
                    hintView.setHintText(getResources().getString(R.string.hint_add_rect)).show();
                }
                break;
            case R.id.ib_rect_exit: // 指定区域
                hidePanelAnimated(rectLayout);
                resetOperatingMode();
                break;
            case R.id.ib_rect_start: // 指定区域
                hidePanelAnimated(rectLayout);
                savePlanningRect();
                operatingMode = 0;
                updateOperatingMode();

                break;

            case R.id.wall_exit:
                hidePanelAnimated(wallLayout);
                resetOperatingMode();
                break;
            case R.id.wall_start:
                hidePanelAnimated(wallLayout);
                saveLineWalls();
                operatingMode = 0;
                updateOperatingMode();
                break;

            // Without a point picked on the map only a hint is shown and the panel stays open;
            // with one, the point is sent and a fresh goto replaces any paused job.
            case R.id.ib_point_start:
                PointF point = mapView.getGoToPoint();
                if (point == null) {
                    hintView.setHintText(getResources().getString(R.string.hint_no_point)).show();
                } else {
                    hidePanelAnimated(pointLayout);
                    sendGotoPoint(point);
                    operatingMode = 0;
                    updateOperatingMode();
                    pauseMode = PauseMode.Normal;
                }
                break;

            case R.id.ib_point_exit:
                hidePanelAnimated(pointLayout);
                resetOperatingMode();
                break;

            // Each fan option closes the panel first, then sends the speed value; icons update
            // when the robot reports back.
            case R.id.visual_fan_quiet: // 风力三档
                hideFanPanel();
                sendFanStatus(RobotCtrlCommand.ROBOT_CTRL_SPEED_SOUND_STOP_2.value);
                break;
            case R.id.visual_fan_normal:
                hideFanPanel();
                sendFanStatus(RobotCtrlCommand.ROBOT_CTRL_SPEED_NORMAL.value);
                break;
            case R.id.visual_fan_strong:
                hideFanPanel();
                sendFanStatus(RobotCtrlCommand.ROBOT_CTRL_SPEED_STRONG.value);
                break;
            case R.id.tv_spot_clean:
                robotCommander.sendWorkingStatus(robotInfo.getThing_Name(), RobotCtrlCommand.ROBOT_CTRL_MODE_SPOT.value);
                hideMorePanel();
                break;
            // Reset clears the local map and sends the location-alarm working status, then closes
            // the "more" panel.
            case R.id.tv_reset: // reset
                mapView.clearMap();
                robotCommander.sendWorkingStatus(thingName, RobotCtrlCommand.ROBOT_LOCATION_ALARM.value);
                hideMorePanel();
                break;
            // Like the fan button, opening "more" leaves any editing mode and a second tap closes
            // it.
            case R.id.gyro_txt_more: // 更多
                operatingMode = 0;
                updateOperatingMode();
                if (moreLayout.getVisibility() == View.VISIBLE) {
                    hideMorePanel();
                } else {
                    showMorePanel();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * For event 2104 the payload is a list of robot ids, and the screen closes if thingName is not
     * among them; event 2103 always closes it. All other events only reach the base class.
     */
    @Override
    public void onEventMainThread(EventBean bean) {
        super.onEventMainThread(bean);
        if (2104 == bean.getWhat()) {
            List<String> robots = (List<String>) bean.getObj();
            boolean exist = false;
            // The whole list is scanned with |= instead of stopping at the first match; the result
            // is the same.
            for (String robotId : robots) {
                exist |= (robotId.equals(thingName));
            }
            if (!exist) {
                finish();
            }
        } else if (2103 == bean.getWhat()) {
            finish();
        }
    }

    /**
     * Back closes the first visible panel in the order control, fan, water, more, and consumes the
     * key; only when none is open does the default back handling run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { // 覆盖处理
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ctrlLayout.getVisibility() == View.VISIBLE) {
                hideCtrlPanel();
                return true;
            }
            if (fanLayout.getVisibility() == View.VISIBLE) {
                hideFanPanel();
                return true;
            }
            if (waterTankLayout.getVisibility() == View.VISIBLE) {
                hideWaterPanel();
                return true;
            }
            if (moreLayout != null && moreLayout.getVisibility() == View.VISIBLE) {
                hideMorePanel();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Drops any pending command timeout so timeoutTask cannot fire while the screen is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Refreshes robot info on every resume; the answer arrives in onRobotInfoLoaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        robotCommander.fetchRobotInfo(robotInfo.getThing_Name());
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Registers the main button strip and the water options; the direction view is switched to its
     * AWS mode and routes drag commands through GyroCtrlListener2.
     */
    @Override
    protected void setListener() {
        cleanButton.setOnClickListener(this);
        pointingButton.setOnClickListener(this);
        lineButton.setOnClickListener(this);
        rectangularButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        fanButton.setOnClickListener(this);
        directionButton.setOnClickListener(this);
        inaccessibleButton.setOnClickListener(this);
        waterButton.setOnClickListener(this);
        waterTankLowButton.setOnClickListener(this);
        waterTankDefaultButton.setOnClickListener(this);
        waterTankHighButton.setOnClickListener(this);
        gyroCtrlView.setIsAwsRobot(true);
        gyroCtrlView.setOnAwsCtrlListener(new GyroCtrlListener2(this));
    }

    /**
     * A successful state update (fan, water, goto point) goes through the same timeout handling as
     * a working-status command.
     */
    @Override
    public void onStateUpdated(ResponseBean<String> bean) {
        checkCommandResult(bean);
    }

    @Override
    public void onStateUpdateFailed(ResponseBean<String> bean) {
    }

    @Override
    public void ServiceConnected() {
    }

    @Override
    public void ServiceDisconnected() {
    }

    @Override
    public void onWorkingStatusSent(ResponseBean<String> bean) {
        checkCommandResult(bean);
    }

    @Override
    public void onWorkingStatusFailed(ResponseBean<String> bean) {

    }

    /**
     * Replaces robotInfo with the fetched object and redraws, unless the screen is already
     * finishing; any exception from the redraw is caught and printed.
     */
    @Override
    public void onRobotInfoLoaded(ResponseBean<RobotInfo> bean) {
        if (isFinish) {
            return;
        }
        try {
            robotInfo = bean.getObject();
            updateMainUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRobotInfoFailed(ResponseBean<RobotInfo> bean) {


    }

    /**
     * The response body is expected to be JSON with state.desired.working_status. For every
     * command that is not a direction command, the timeout task is rescheduled five seconds out,
     * and onRobotUpdated cancels it once the robot reports the matching status. A missing state or
     * desired object raises an exception, which is caught.
     */
    private void checkCommandResult(ResponseBean<String> bean) {
        Logger.d(LaserVisualActivity.class.getSimpleName(), "控制机器人：" + bean.getObject());
        try {
            String cmd = new JSONObject(bean.getObject()).optJSONObject("state").optJSONObject("desired")
                    .optString("working_status");
            if (!RobotUtils.isControlDirection(cmd)) {
                if (timeoutHandler != null) {
                    timeoutHandler.removeCallbacks(timeoutTask);
                    timeoutHandler.postDelayed(timeoutTask, 5000L);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts a touch point from view pixels into robot map units: divide by the UI unit, then
     * subtract origin and offset. For example, with x = 250, unit 5, origin.x 10 and offset.x 0.4,
     * the result is round(50 - 10 - 0.4) = 40. Nothing is sent until the map image info exists.
     */
    private void sendGotoPoint(PointF point) {
        MapHelper imgInfo = mapView.getImgInfo();
        if (imgInfo == null) {
            return;
        }
        Point origin = imgInfo.getOrigin();
        int m = imgInfo.getUiUnit();
        PointF offset = imgInfo.getOffset();
        try {
            HashMap<String, Object> states = new HashMap<String, Object>();
            int[] loc = new int[2];
            loc[0] = Math.round(point.x / (float) m - origin.x - offset.x);
            loc[1] = Math.round(point.y / (float) m - origin.y - offset.y);
            states.put("working_status", RobotCtrlCommand.PLANNING_LOCATION.value);
            states.put("goto_point", loc);
            robotCommander.updateRobotState(robotInfo.getThing_Name(), states);

            // The point is kept in gotoPoint so a later resume can resend it, and in laserMapData
            // so the map marks it before the robot echoes it.
            gotoPoint.set(loc[0], loc[1]);
            laserMapData.setGoto_point(new float[]{loc[0], loc[1]});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Closes every floating panel except the one passed in (null closes all), restores the button
     * strip and re-syncs fan and water icons with the robot state.
     */
    void hideOtherPanels(View exception) {
        if (exception != waterTankLayout && waterTankLayout.getVisibility() == View.VISIBLE) {
            waterTankLayout.setVisibility(View.INVISIBLE);
        }

        if (exception != fanLayout && fanLayout.getVisibility() == View.VISIBLE) {
            fanLayout.setVisibility(View.INVISIBLE);
        }

        if (exception != ctrlLayout && ctrlLayout.getVisibility() == View.VISIBLE) {
            ctrlLayout.setVisibility(View.GONE);
        }

        if (exception != moreLayout && moreLayout != null && moreLayout.getVisibility() == View.VISIBLE) {
            moreLayout.setVisibility(View.INVISIBLE);
        }

        buttonLayout.setVisibility(View.VISIBLE);

        refreshFanStatus();
        refreshWaterStatus();
    }

    /**
     * Places the drawable above the text using its minimum size as bounds; setCompoundDrawables
     * needs explicit bounds, or the icon would not be drawn. A null view is ignored because
     * optional buttons may not exist.
     */
    private void setButtonIcon(TextView textView, int iconRes, int color) {
        if (textView == null) {
            return;
        }
        Drawable img = getResources().getDrawable(iconRes);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        textView.setCompoundDrawables(null, img, null, null); // 设置顶部图标
        textView.setTextColor(color);

    }

    /**
     * Fades a panel out over 300 ms. It is skipped when animationGuard reports it is running, and
     * it posts the guard to run 100 ms after the animation ends (400 ms in total).
     */
    private void hidePanel(View panel) {
        if (panel == null || animationGuard.isRunning()) {
            return;
        }
        AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
        animation.setDuration(300L);
        panel.setAnimation(animation);
        panel.setVisibility(View.GONE);
        panel.postDelayed(animationGuard, animation.getDuration() + 100L);
    }

    /**
     * Shared by every show and hide method: each posts it after its animation, and the fade
     * methods check isRunning() before starting.
     */
    private AnimationRunner animationGuard = new AnimationRunner();

    /**
     * Slides a bottom panel down by its own height over 200 ms. It does not check the guard, so it
     * always hides the panel, and then posts the guard at 300 ms.
     */
    private void hidePanelAnimated(View panel) {
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(200L);
        panel.setAnimation(animation);
        panel.setVisibility(View.GONE);
        panel.postDelayed(animationGuard, animation.getDuration() + 100L);
    }

    /**
     * Slides a bottom panel up from one panel-height below into place over 200 ms, without a guard
     * check; the parameter hides the field of the same name.
     */
    private void showPanelFromBottom(View rectLayout) {
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(200L);
        rectLayout.setAnimation(animation);
        rectLayout.setVisibility(View.VISIBLE);
        rectLayout.postDelayed(animationGuard, animation.getDuration() + 100L);
    }

    /**
     * The button strip is restored even if hidePanel skipped the fade because the guard was
     * running.
     */
    private void hideCtrlPanel() {
        hidePanel(ctrlLayout);
        buttonLayout.setVisibility(View.VISIBLE);
    }

    private void hideFanPanel() {
        hidePanel(fanLayout);
        refreshFanStatus();
    }

    private void hideMorePanel() {
        hidePanel(moreLayout);
    }

    private void hideWaterPanel() {
        hidePanel(waterTankLayout);
        refreshWaterStatus();
    }

    /**
     * Same upload-and-mirror flow as savePlanningRect, for forbidden zones.
     */
    private void saveForbiddenZone() {
        ArrayList<Wall> forbidden = mapView.getForbiddenList();
        WallPointData forbiddenPoints = planner.buildForbiddenZone(forbidden, thingName, mapView.getImgInfo());
        if (forbiddenPoints != null && laserMapData != null) {
            laserMapData.setForbidden_zone_x(forbiddenPoints.getFloatXs());
            laserMapData.setForbidden_zone_y(forbiddenPoints.getFloatYs());
        }
    }

    /**
     * Makes the status bar translucent with dark icons and pads the title bar by its height so
     * content starts below it; the right-hand icon opens the robot settings through
     * LaserVisualDetailClickListener.
     */
    private void initTitleBar() { // 设置标题栏
        titleView.setTopPaddingHeight(CommonUtils.getStatusBarHeight(context),
                R.color.trans);
        ScreenHelper.setTranslucentStatus(this);
        ScreenHelper.setStatusBarLightMode(this, true);
        titleView.setTitleBackground(R.color.colorPrimaryTrans, false);
        titleView.setBackBtn(R.string.back);
        titleView.setBackBtnImg(R.drawable.img_title_back_2);
        titleView.setTitleColor(R.color.ctrl_title_color);

        titleView.setRightImage(R.drawable.img_laser_setting_b, new LaserVisualDetailClickListener(this));
    }

    /**
     * Every raw map push is routed to handleNotifyInfo.
     */
    @Override
    protected void onMapResponse(String response) {
        handleNotifyInfo(response);
    }

    /**
     * The same identifier is passed to MapBeanFactory and mapView when parsing and drawing maps.
     */
    @Override
    protected String getRobotModel() {
        return "yw_ls";
    }

    /**
     * Robots whose version_info compares newer than "1.1" use the notify topic; older ones use the
     * upload-map topic.
     */
    @Override
    protected String getTopicName() {
        String version = robotInfo.getVersion_info();

        if (RobotUtils.isVersionNewer(version, "1.1")) {
            return RobotUtils.buildNotifyTopic(robotInfo.getThing_Name());
        }
        return RobotUtils.buildUploadMapTopic(robotInfo.getThing_Name());
    }

    /**
     * A reported working status equal to the path status means the last command took effect, so
     * the pending timeout is cancelled. Wall data is re-synced and pushed only when supported, and
     * the screen is then redrawn.
     */
    @Override
    protected void onRobotUpdated() {
        if (robotInfo.getmRobotStatus().getRobotPathStatus() == robotInfo.getReported_working_status()) {
            timeoutHandler.removeCallbacks(timeoutTask);
        }
        if (supportsWallData) {
            syncLaserMapData();
            mapView.setWallData(laserMapData);
        }
        updateMainUi();
    }

    // 显示底部数据
    private void showCleanStats(double area, int time, int power) {
        areaText.setText(RobotUtils.formatArea(context, area));
        powerText.setText(getString(R.string.percent_d, power));
        if (time >= 60) {
            timeText.setText(getString(R.string.gyro_time2, time / 60, time % 60));
        } else {
            timeText.setText(getString(R.string.gyro_time, time));
        }
    }

    // 检查底层地图数据
    private void handleNotifyInfo(String response) {
        try {
            JSONObject json = new JSONObject(response);
            String command = json.optString("notify_info");
            Logger.print("look------", command);
            // These notify_info values are acknowledgements, not map payloads. They are dropped
            // here. Every other value goes to MapBeanFactory, and only a LaserMapData result is kept.
            switch (command) {
                case "zone_cmd_rsp":
                case "map_info_set_rsp":
                case "select_hismap":
                    break;
                default:
                    MapBean map = MapBeanFactory.create(response, "yw_ls");
                    if (map instanceof LaserMapData) {
                        // A map is accepted only if its timestamp is not older than the stored
                        // one; for example, with 120 stored, 118 is dropped and 120 or 121
                        // replaces it. Before any map exists the baseline is 0.
                        int timeStamp = 0;
                        if (laserMapData != null) {
                            timeStamp = laserMapData.getTimeStamp();
                        }
                        LaserMapData data = (LaserMapData) map;
                        if (data.getTimeStamp() >= timeStamp) {
                            laserMapData = data;
                            syncLaserMapData();
                            mapView.setMapData(laserMapData, "yw_ls");
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only while the robot is working a planning-rectangle job; toggleClean uses it to ask
     * for confirmation before stopping.
     */
    public boolean initMapLoader() {
        return robotInfo != null
                && robotInfo.getmRobotStatus() != null
                && robotInfo.getmRobotStatus().getRobotStatus() == RobotCtrlMode.ROBOT_WORK_STATUS_WORKING.code
                && robotInfo.getmRobotStatus().getRobotPathStatus() == RobotCtrlMode.PLANNING_RECT.code;
    }

    /**
     * True only while the robot is working a planning-location job, the goto-point counterpart of
     * initMapLoader.
     */
    public boolean fetchRobotStatus() {
        return robotInfo != null
                && robotInfo.getmRobotStatus() != null
                && robotInfo.getmRobotStatus().getRobotStatus() == RobotCtrlMode.ROBOT_WORK_STATUS_WORKING.code
                && robotInfo.getmRobotStatus().getRobotPathStatus() == RobotCtrlMode.PLANNING_LOCATION.code;
    }

    /**
     * Turns on event bus delivery, so onEventMainThread receives the robot-list and close events.
     */
    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected boolean tintBar() {
        return false;
    }


    /** 指令超时 **/
    private Handler timeoutHandler = new Handler();

    /**
     * Posted by checkCommandResult five seconds after a command and cancelled when the robot
     * confirms it or the screen pauses.
     */
    private Runnable timeoutTask = new LaserVisualNetErrorRunnable(this);
    /**
     * Queued on mapView in init so it runs once the map view is attached.
     */
    private Runnable initTask = new LaserVisualLayoutRunnable(this);

    // 显示风速
    private void updateFanIcons(int status) {
        if (fanButton == null) {
            return;
        }
        resetFanModeIcons();
        if (status == RobotCtrlMode.ROBOT_CTRL_SPEED_NORMAL.code) { // Q
            setButtonIcon(fanButton, R.drawable.img_visual_normal_b, normalColor);
            setButtonIcon(fanNormalButton, R.drawable.img_x6_fan_q3, selectedColor);
        } else if (status == RobotCtrlMode.ROBOT_CTRL_SPEED_SOUND_STOP.code) { // C
            setButtonIcon(fanButton, R.drawable.img_fan_mode_b, normalColor);
            setButtonIcon(fanQuietButton, R.drawable.img_x6_fan_c3, selectedColor);
        } else if (status == RobotCtrlMode.ROBOT_CTRL_SPEED_STRONG.code) { // S
            setButtonIcon(fanButton, R.drawable.img_visual_strong_b, normalColor);
            setButtonIcon(fanStrongButton, R.drawable.img_x6_fan_s3, selectedColor);
        } else {
            setButtonIcon(fanButton, R.drawable.img_fan_mode_b, normalColor);
        }
    }

    // 风速
    private void sendFanStatus(String fanStatus) {
        HashMap<String, Object> states = new HashMap<String, Object>();
        states.put("fan_status", fanStatus);
        robotCommander.updateRobotState(robotInfo.getThing_Name(), states);
    }

    /**
     * Sends only the water_level key through the same state-update path as the fan speed.
     */
    private void sendWaterLevel(String waterLevel) { // 发送水箱状态
        HashMap<String, Object> states = new HashMap<String, Object>();
        states.put("water_level", waterLevel);
        robotCommander.updateRobotState(robotInfo.getThing_Name(), states);
    }

    /**
     * Compares the reported level case-insensitively against the three tank commands; a null level
     * changes nothing, and an unknown one such as "None" shows the low icon with no option
     * highlighted.
     */
    private void updateWaterIcons(String status) {
        if (waterButton == null || status == null) {
            return;
        }
        resetMoppingIcons();
        if (status.equalsIgnoreCase(RobotCtrlCommand.ROBOT_WATER_TANK_LOW.value)) {
            setButtonIcon(waterButton, R.drawable.img_mopping_mode_b, normalColor);
            setButtonIcon(waterTankLowButton, R.drawable.img_x6_water_one3, selectedColor);
        } else if (status.equalsIgnoreCase(RobotCtrlCommand.ROBOT_WATER_TANK_DEFAULT.value)) {
            setButtonIcon(waterButton, R.drawable.img_mopping_mode_normal_b, normalColor);
            setButtonIcon(waterTankDefaultButton, R.drawable.img_x6_water_two3, selectedColor);
        } else if (status.equalsIgnoreCase(RobotCtrlCommand.ROBOT_WATER_TANK_HIGH.value)) {
            setButtonIcon(waterButton, R.drawable.img_mopping_mode_quick_b, normalColor);
            setButtonIcon(waterTankHighButton, R.drawable.img_x6_water_three3, selectedColor);
        } else {
            setButtonIcon(waterButton, R.drawable.img_mopping_mode_b, normalColor);
        }
    }

    /**
     * Receives touch and edit events from mapView and the confirmation result for toggleClean's
     * stop dialog.
     */
    private MapViewListener mapViewListener = new LaserVisualCallback(this);
    private DialogUtils.Callback dialogCallback = new LaserVisualStateListener(this);

    /**
     * Hides all four bottom edit panels at once without animation and brings back the button
     * strip; every mode change in updateOperatingMode passes through here first.
     */
    private void showButtonLayout() {
        wallLayout.setVisibility(View.INVISIBLE);
        rectLayout.setVisibility(View.INVISIBLE);
        inaccessibleLayout.setVisibility(View.INVISIBLE);
        pointLayout.setVisibility(View.INVISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Fades a panel in over 300 ms under the same guard rule as hidePanel, so a show requested
     * while the guard reports running is ignored.
     */
    private void showPanelAnimated(View panel) {
        if (panel == null || animationGuard.isRunning()) {
            return;
        }
        AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setDuration(300L);
        panel.setAnimation(animation);
        panel.setVisibility(View.VISIBLE);
        panel.postDelayed(animationGuard, animation.getDuration() + 100L);
    }
}
