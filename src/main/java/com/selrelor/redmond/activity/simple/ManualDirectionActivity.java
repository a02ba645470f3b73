/*
 * Screen for steering a robot by hand. The control view reports directions through
 * AwsCtrlListener, which stores them in the shared running and workingStatus fields and sends them
 * at once. StatusPollRunnable then repeats the send on the handler until a stop command arrives.
 * Each send runs as a SendStatusTask on TaskExecutor and writes to the cloud shadow of the robot
 * named by thingName.
 */
package com.selrelor.redmond.activity.simple;

import android.os.Bundle;
import android.os.Handler;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.activity.simple.gyro.YGLaserCtrlView;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.RobotInfo;

import app.robot.core.task.TaskExecutor;

import java.util.HashMap;

public class ManualDirectionActivity extends BaseActivity {

    private YGLaserCtrlView ctrlView;
    /**
     * Set in init from the passed RobotInfo and used by SendStatusTask as the target; it stays
     * null when the intent carries no bundle or no robot.
     */
    String thingName;

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_manual_direction;
    }

    @Override
    protected void findViews() {
        ctrlView = (YGLaserCtrlView) findViewById(R.id.gyro_ctrlView);
    }

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        RobotInfo robotInfo = bundle.getParcelable("intent_bean");
        if (robotInfo == null) {
            return;
        }
        thingName = robotInfo.getThing_Name();
        robotInfo.getmRobotStatus();
        titleView.setTitle(R.string.direction_ctrl_manual);
        titleView.setLeftImage(R.drawable.img_title_back_2, new ManualDirectionCloseListener(this));
    }

    public void onEventMainThread(EventBean e) {
        e.getWhat();
    }

    @Override
    protected void setListener() {
        ctrlView.setIsAwsRobot(true);
        ctrlView.setOnAwsCtrlListener(new AwsCtrlListener(this));
    }


    /**
     * Created with no looper argument, so it binds to the thread that builds the activity, and
     * posted polls run on that thread.
     */
    Handler handler = new Handler();
    boolean running;
    String workingStatus;
    // Re-sends the current working status every 250 ms while a direction is held
    Runnable statusPoller = new StatusPollRunnable(this);

    final void sendStatus(HashMap<String, Object> params) {
        TaskExecutor.execute(new SendStatusTask(this, params));
    }

    @Override
    public void ServiceConnected() {
    }

    @Override
    public void ServiceDisconnected() {
    }
}
