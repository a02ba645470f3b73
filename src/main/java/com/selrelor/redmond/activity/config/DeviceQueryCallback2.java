/*
 * Checks the cloud device list for the device being configured and keeps polling until it appears.
 * The request carries the account's identity id. On success, each room's things are compared by
 * name with the manager's deviceName, ignoring case. A match sets the manager to
 * STATE_DEVICE_ONLINE and posts an EventBean with code 8129 and that name. Success and failure
 * both end in scheduleRetry, which reports success or queues another query.
 */
package com.selrelor.redmond.activity.config;

import android.text.TextUtils;

import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.lambda.BeanRoom;
import com.selrelor.redmond.model.lambda.BeanThing;
import com.selrelor.redmond.model.lambda.DeviceQueryResult;
import com.selrelor.redmond.model.lambda.RequestBaseInfo;

import app.robot.core.task.ResponseCallback;
import app.robot.cloud.RobotCloudService;

import de.greenrobot.event.EventBus;

import java.util.List;

class DeviceQueryCallback2 extends ResponseCallback<DeviceQueryResult> {

    final WifiConfigManager configManager;

    DeviceQueryCallback2(WifiConfigManager configManager) {
        this.configManager = configManager;
    }

    @Override
    public void onSuccess(ResponseBean<DeviceQueryResult> obj) {
        // A stopped or released manager does nothing further.
        if (configManager.state == WifiConfigManager.STATE_NONE) {
            return;
        }
        try {
            List<BeanRoom> rooms = obj.getObject().getRoom();

            // The break below leaves only the inner loop, so later rooms are still scanned after a
            // match; the state is already online by then.
            for (BeanRoom beanRoom : rooms) {
                List<BeanThing> thingList = beanRoom.getThing();

                for (BeanThing beanThing : thingList) {
                    String name = beanThing.getThing_Name();

                    if (!TextUtils.isEmpty(name) && name.equalsIgnoreCase(configManager.deviceName)) {
                        configManager.state = WifiConfigManager.STATE_DEVICE_ONLINE;
                        EventBus.getDefault().post(new EventBean(8129, configManager.deviceName));
                        break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after a match, a miss or a caught exception alike (a null room or thing list lands
        // in the catch); scheduleRetry chooses between success and another query from the state.
        configManager.scheduleRetry();
    }

    @Override
    public void onFail(ResponseBean<DeviceQueryResult> bean) {
        configManager.scheduleRetry();
    }

    @Override
    public ResponseBean<DeviceQueryResult> sendRequest() {
        RequestBaseInfo requestBaseInfo = new RequestBaseInfo();
        requestBaseInfo.setIdentity_Id(configManager.identityInfo.getIdentityId());
        return RobotCloudService.queryDevices(requestBaseInfo);
    }
}
