/*
 * Drives the deploy screen's timed progress bar and its step changes from messages on the
 * activity's handler. It reads and writes the activity's deployState, startTime, apMode and
 * scanIntervalMs directly. Message 202 animates the bar between two percentages for one or two
 * seconds. Then, depending on the stage, it starts the next step and the 201 loop, which moves the
 * bar every 100 ms from the time spent in the stage until a time limit runs out. Messages 103 and
 * 104 request the thing list and reconnect MQTT.
 */
package com.selrelor.redmond.activity.newversion3;

import android.os.Handler;
import android.os.Message;

import com.selrelor.redmond.R;

import app.robot.core.task.TaskExecutor;
import app.util.CommonUtils;
import app.util.Logger;
import app.robot.cloud.IotClientManager;

class DeployMessageHandler implements Handler.Callback {
    final SmarkAndApDeployActivity activity;

    DeployMessageHandler(SmarkAndApDeployActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                activity.wifiManager.startScan();
                break;
            case 201: {
                // Elapsed milliseconds since activity.startTime, which 202 resets each time it
                // starts a stage's 201 loop.
                int interval = (int) (System.currentTimeMillis() - activity.startTime);
                // 符合在当前阶段更新条件
                if ((activity.deployState == 1 && interval <= 60_000)
                        || (activity.deployState == 2 && (activity.apMode ? interval <=
                        30_000 : interval <= 60_000))
                        || (activity.deployState == 3 && !activity.apMode && interval <= 60_000)
                        || (activity.deployState == 4 && interval <= 110_000)) {
                    int target;
                    if (activity.deployState == 1) {
                        // In AP mode stages 1 and 2 share one 0–100 scale over 200 s; for example,
                        // stage 2 after 30000 ms gives (30000+60000)*100/200000 = 45. Stage 4 maps
                        // 0..110000 ms onto 45..100 in both modes. Without AP mode, stages 1–3
                        // each run from 0 to 100 over 60 s.
                        target = interval * 100 / (activity.apMode ? 200_000 : 60_000);
                    } else if (activity.deployState == 2) {
                        target = activity.apMode ? (interval + 60_000) * 100 / (200_000) : interval *
                                100 / (60_000);
                    } else if (activity.deployState == 3) {
                        target = interval * 100 / 60_000;
                    } else {
                        target = (interval + 90_000) * 100 / (200_000);
                    }
                    updateProgress(target);
                    // Reposts itself, so the loop runs until the time check fails and the failure
                    // is shown.
                    activity.handler.sendEmptyMessageDelayed(201, 100);
                } else {
                    // 超出时间限制
                    activity.showDeployFailure();
                }
            }
            break;
            case 202: {
                int interval = (int) (System.currentTimeMillis() - activity.startTime);
                if (activity.deployState == 2 && !activity.apMode) {
                    activity.scanIntervalMs = 2000;
                } else {
                    activity.scanIntervalMs = 1000;
                }
                // Linear step from arg1 to arg2 over scanIntervalMs: with arg1 30, arg2 45 and 500
                // ms of 1000, the target is 30 + 15*500/1000 = 37. The message is re-obtained with
                // the same args every 100 ms.
                if (interval <= activity.scanIntervalMs) {
                    int target = msg.arg1 + (msg.arg2 - msg.arg1) * interval / activity.scanIntervalMs;
                    updateProgress(target);
                    activity.handler.sendMessageDelayed(activity.handler.obtainMessage
                            (202, msg.arg1, msg.arg2), 100);
                } else if (activity.deployState == 2) {
                    activity.startTime = System.currentTimeMillis();
                    activity.handler.sendEmptyMessageDelayed(201, 100);
                    if (activity.apMode) {
                        activity.bindProcessToNetwork();
                    } else {
                        //smarkConfig配置方式配置
                        startSmartConfig();
                    }
                } else if (activity.deployState == 3) {
                    if (activity.apMode) {
                        activity.connectOwnWifi();
                    }
                    activity.startTime = System.currentTimeMillis();
                    activity.handler.sendEmptyMessageDelayed(201, 100);
                } else if (activity.deployState == 5) {
                    activity.startTime = System.currentTimeMillis();
                    activity.showDeploySuccess();
                }
            }
            break;
            case 103:
                Logger.d("从服务器中请求thing列表", "WHAT_GET_SHADOW");
                activity.postDeployTask(msg.arg1);
                break;
            case 104:
                IotClientManager.getInstance().reconnectMqtt();
                break;
            default:
                break;
        }
        // Returning true tells Handler the message was consumed.
        return true;
    }

    /**
     * Hands a ConfigResponseCallback bound to this handler to TaskExecutor.execute instead of
     * running it here.
     */
    final void startSmartConfig() {
        Logger.d("smarkConfig配置方式配置", "yes");
        TaskExecutor.execute(new ConfigResponseCallback(this));
    }

    /**
     * Sets the bar, then moves the percent label to 36 dp plus the bar's pixel width times the
     * stored progress over 100, so the label follows the value ProgressBar kept after clamping. In
     * stages 3 and 4 the first call above 80 sets pendingFlag and requests the thing list with 10.
     * Later calls skip that request while pendingFlag stays true.
     */
    private void updateProgress(int progress) {
        activity.progressBar.setProgress(progress);
        activity.progressLayoutParams.leftMargin = CommonUtils.dpToPxRounded(activity.context, 36f) + activity.progressWidth * activity.progressBar.getProgress(
        ) / 100;
        activity.progressText.setText(activity.getString(R.string.percent_d, progress));
        activity.progressText.setLayoutParams(activity.progressLayoutParams);
        if ((activity.deployState == 3 || activity.deployState == 4) && !activity.pendingFlag && progress > 80) {
            activity.pendingFlag = true;
            Logger.d("从Progress中进入请求：", "------");
            //进入从服务器请求thing列表
            activity.postDeployTask(10);
        }
    }
}
