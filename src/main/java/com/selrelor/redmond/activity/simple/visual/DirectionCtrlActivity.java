/*
 * Hosts a direction-pad screen for one robot. findViews connects the GyroCtrlView to a
 * DirectionCtrlListener built on this activity. init styles the title bar, creates the
 * RobotInfoController and reads the RobotInfo passed in the "intent_bean" extra. The handler and
 * pollRunnable fields hold the repeat loop that onDestroy cancels. Every RobotInfoListener and
 * service callback here is empty, so this screen ignores the controller's results.
 */
package com.selrelor.redmond.activity.simple.visual;

import android.os.Handler;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.activity.simple.gyro.GyroCtrlView;
import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.RobotInfo;

import app.util.ScreenHelper;

public class DirectionCtrlActivity extends BaseActivity implements RobotInfoListener {
    RobotInfo robotInfo;
    /**
     * These fields are package-visible and have no accessors. DirectionCtrlListener and
     * DirectionCtrlTask in this package are each built with a reference to this activity.
     */
    boolean active = false;
    String commandText;
    Handler handler = new Handler();
    RobotInfoController controller;
    /**
     * The task is created once per activity, so this same Runnable instance is the one onDestroy
     * removes from the handler. A newly built instance would not match.
     */
    Runnable pollRunnable = new DirectionCtrlTask(this);

    @Override
    protected int getContentViewId() {
        return R.layout.activity_direction_ctrl;
    }

    @Override
    protected void findViews() {
        GyroCtrlView gyroCtrlView = (GyroCtrlView) findViewById(R.id.gyro_ctrlView);
        gyroCtrlView.setIsAwsRobot(true);
        gyroCtrlView.setOnAwsCtrlListener(new DirectionCtrlListener(this));
    }

    @Override
    protected void init() {
        ScreenHelper.setTransparentStatusBar(DirectionCtrlActivity.this);
        ScreenHelper.setStatusBarLightMode(DirectionCtrlActivity.this, true);
        titleView.setTitleBackground(R.color.colorPrimaryTrans, false);
        titleView.setTitle(R.string.direction_ctrl_mode);
        titleView.setBackBtnImg(R.drawable.img_title_back2);
        titleView.setBackBtn(null);
        controller = new RobotInfoController(this);
        // robotInfo stays null if the extra is missing. Nothing in this class dereferences it.
        robotInfo = (RobotInfo) getIntent().getParcelableExtra("intent_bean");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the repeat loop that a held direction started.
        handler.removeCallbacks(pollRunnable);
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    @Override
    public void onStateUpdateFailed(ResponseBean<String> responseBean) {

    }

    @Override
    public void onStateUpdated(ResponseBean<String> responseBean) {

    }

    @Override
    public void onWorkingStatusSent(ResponseBean<String> responseBean) {

    }

    @Override
    public void onRobotInfoLoaded(ResponseBean<RobotInfo> responseBean) {

    }

    @Override
    public void onWorkingStatusFailed(ResponseBean<String> responseBean) {

    }

    @Override
    public void onRobotInfoFailed(ResponseBean<RobotInfo> responseBean) {

    }
}
