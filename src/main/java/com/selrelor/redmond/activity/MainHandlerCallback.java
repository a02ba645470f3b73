/*
 * Handles MainActivity's handler messages. Message 111 re-runs the device query with the retry
 * count, 112 reconnects MQTT and re-notifies every BkDevices entry, and 114 clears the robots'
 * display-animation flags. Every message, including unknown codes, is reported as handled by
 * returning true.
 */
package com.selrelor.redmond.activity;

import android.os.Handler;
import android.os.Message;

import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.model.awsInfo.BkDevices;

import app.robot.cloud.IotClientManager;

import java.util.ArrayList;

class MainHandlerCallback implements Handler.Callback {

    final MainActivity activity;

    MainHandlerCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 111://小项目或正常情况优化：重试一次
                // msg.arg1 holds the retries left, as set by DeviceQueryCallback.onFail.
                activity.queryDevices("\u901a\u8fc7handler\u91cd\u65b0\u83b7\u53d6\u5217\u8868", msg.arg1);
                break;
            case 112:
                //1 重置aws服务
                IotClientManager.getInstance().reconnectMqtt();
                //2消息通知bkdevice重新进入
                for (BkDevices device : activity.bkDevices) {
                    device.onAwsThingShadowChange("MainActivity_onResume", 5);
                }
                break;
            case 114:
                activity.handler.removeMessages(114);
                boolean isNeedRefresh = false;
                ArrayList<RobotInfo> robots = activity.robotRepository.getRobots();
                for (RobotInfo info : robots) {
                    if (info.isDisplayAnim()) {
                        isNeedRefresh = true;
                    }
                    info.setDisplayAnim(false);
                }
                // The fragments are refreshed only if at least one robot was animating, so nothing
                // is redrawn when no flag changed.
                if (isNeedRefresh) {
                    MainActivity.callRefreshFragments(activity,false);
                }
                break;
        }
        return true;
    }
}
