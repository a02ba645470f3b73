/*
 * Queries the cloud for the user's devices and checks whether the thing named in
 * activity.thingName is registered yet. A match ends the network stage: deployState becomes 4, the
 * device-init label is marked, the screen jumps to step 5 at 100 percent, and an EventBean with
 * code 8129 carries the thing name. No match, an exception while walking the result or a failed
 * request each pass retryCount back to scheduleCountdown.
 */
package com.selrelor.redmond.activity.newversion3;

import android.text.TextUtils;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.lambda.BeanRoom;
import com.selrelor.redmond.model.lambda.BeanThing;
import com.selrelor.redmond.model.lambda.DeviceQueryResult;
import com.selrelor.redmond.model.lambda.RequestBaseInfo;

import app.robot.core.task.ResponseCallback;
import app.util.Logger;
import app.robot.cloud.RobotCloudService;

import de.greenrobot.event.EventBus;

/**
 * 从服务器中返回的响应
 */

class ThingQueryCallback extends ResponseCallback<DeviceQueryResult> {
    final SmarkAndApDeployActivity activity;
    /**
     * Passed unchanged to scheduleCountdown on every path that does not find the thing.
     */
    final int retryCount;

    ThingQueryCallback(SmarkAndApDeployActivity activity, int retryCount) {
        this.activity = activity;
        this.retryCount = retryCount;
    }

    @Override
    public ResponseBean<DeviceQueryResult> sendRequest() {
        RequestBaseInfo requestInfo = new RequestBaseInfo();
        requestInfo.setIdentity_Id(activity.identityInfo.getIdentityId());
        // The query is keyed only by the identity id.
        return RobotCloudService.queryDevices(requestInfo);
    }

    @Override
    public void onSuccess(ResponseBean<DeviceQueryResult> response) {
        Logger.d("通过IotClient获取Thing成功", response.toString());
        // Drops queued 103 messages so no extra thing-list request is posted while this result is
        // handled.
        activity.handler.removeMessages(103);
        try {
            for (BeanRoom room : response.getObject().getRoom()) {
                for (BeanThing thing : room.getThing()) {
                    String name = thing.getThing_Name();
                    // Names are compared ignoring case, and empty device names are skipped. A null
                    // thingName never matches, because equalsIgnoreCase(null) is false.
                    if (!TextUtils.isEmpty(name) && name.equalsIgnoreCase(activity.thingName)) {
                        //配网阶段结束
                        activity.deployState = 4;
                        activity.initDeviceView.setSelected(true);
                        activity.initDeviceView.setTextColor(activity.getResources().getColor(R
                                .color.text_titl_color));
                        activity.setDeployStep(5, 100);
                        EventBus.getDefault().post(new EventBean(8129, activity
                                .thingName));
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // A null room or thing list throws here and falls through to the retry below.
            e.printStackTrace();
        }
        activity.scheduleCountdown(retryCount);
    }

    @Override
    public void onFail(ResponseBean<DeviceQueryResult> response) {
        activity.scheduleCountdown(retryCount);
    }
}
