/*
 * Saves a robot's nickname through the cloud update-by-room call and marks the robot as commonly
 * used. On success it shows a toast and hands the local-store write to NoteSyncRunnable on the
 * background executor. It then posts event code 2101 with the robot's JID and nickname and
 * finishes the screen. Failure only shows the server's message.
 */
package com.selrelor.redmond.activity.simple;

import android.os.Bundle;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.lambda.BaseLambdaResultInfo;
import com.selrelor.redmond.model.lambda.RequestUpdateRobot;

import app.robot.core.task.BackgroundExecutor;
import app.robot.core.task.ResponseCallback;
import app.robot.cloud.IotClientManager;
import app.robot.cloud.RobotCloudService;
import app.util.ToastUtil;

import de.greenrobot.event.EventBus;

class RobotNoteCallback extends ResponseCallback<BaseLambdaResultInfo>{

    /**
     * NoteSyncRunnable reads this after success, so it is the same value that was sent to the
     * server.
     */
    final String nickName;

    final SRobotNoteActivity activity;

    RobotNoteCallback(SRobotNoteActivity activity, String nickName) {
        this.activity = activity;
        this.nickName = nickName;
    }

    @Override
    public ResponseBean<BaseLambdaResultInfo> sendRequest() {
        RequestUpdateRobot rBean = new RequestUpdateRobot();
        rBean.setIdentity_Id(activity.robotInfo.getIdentity_Id());
        rBean.setThing_Name(activity.robotInfo.getThing_Name());
        rBean.setThing_Nick_Name(nickName);
        rBean.setFamily_Id(activity.robotInfo.getFamilyId());
        rBean.setRoom_Id(activity.robotInfo.getRoomId());
        // Always true, so saving a nickname also marks the robot as commonly used.
        rBean.setIs_CommonlyUsed_Thing(true);
        return RobotCloudService.updateThingInfoByRoom(rBean, IotClientManager.getInstance().getLambdaFactory());
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResultInfo> lBaseLambdaResultInfoResponseBean) {
        ToastUtil.show(activity.context, R.string.toast_set_success);
        // Submitted to BackgroundExecutor, so the local write does not hold up the event post and
        // finish that follow.
        BackgroundExecutor.getInstance().execute(new NoteSyncRunnable(this));
        Bundle bundle = new Bundle();
        // Keys "intent_str" and "intent_str2" hold the JID and the nickname; receivers of event
        // 2101 must read the same keys.
        bundle.putString("intent_str", activity.robotInfo.getContact().getJID());
        bundle.putString("intent_str2", nickName);
        EventBean msg = new EventBean(2101, bundle);
        EventBus.getDefault().post(msg);
        activity.finish();
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResultInfo> lBaseLambdaResultInfoResponseBean) {
        ToastUtil.show(activity.context, lBaseLambdaResultInfoResponseBean.getInfo());
    }
}
