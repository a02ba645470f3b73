/*
 * Runs the timed progress of DeploySimpleEndActivity. Message 200 starts a Wi-Fi scan. Message 201
 * ticks every 100 ms, mapping time since startTime onto progress while state 1 or 2 is within its
 * limit, then ends in success at state 4 or in an error. Message 202 animates progress between two
 * values for one second, then resets startTime, starts the 201 ticks, and either connects in state
 * 2 or sends the deploy in state 3.
 */
package com.selrelor.redmond.activity.deploy;

import android.os.Handler;
import android.os.Message;

class DeploySimpleEndHandler implements Handler.Callback {

    final DeploySimpleEndActivity activity;

    DeploySimpleEndHandler(DeploySimpleEndActivity activity) {
        this.activity = activity;
    }

    private void updateProgress(int progress) {
        activity.progress = progress;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                activity.wifiManager.startScan();
                break;

            case 201:
                int diff = (int) (System.currentTimeMillis() - activity.startTime);
                if (activity.state == 1 && diff <= 25000) {
                    // Progress is elapsed time over 100 s, so phase one's 25 s cap reaches 25: at
                    // 10000 ms it shows 10.
                    updateProgress(diff * 100 / 100000);
                    activity.handler.sendEmptyMessageDelayed(201, 100L);
                } else if (activity.state == 2 && diff <= 15000) {
                    // second phase continues from where the first 25 s left off
                    int base = 25000;
                    // With the offset, phase two's 15 s cap ends at 40: 5000 ms shows (5000 +
                    // 25000) * 100 / 100000 = 30.
                    updateProgress((diff + base) * 100 / 100000);
                    activity.handler.sendEmptyMessageDelayed(201, 100L);
                } else if (activity.state == 4) {
                    activity.showSuccess();
                } else {
                    // Reached when state 1 or 2 runs past its limit, or in any other state; no
                    // further 201 is posted, so the ticks stop.
                    activity.showError();
                }

                break;

            case 202:
                diff = (int) (System.currentTimeMillis() - activity.startTime);
                if (diff < 1000) {
                    // animate from arg1 to arg2 over one second
                    int baseProgress = msg.arg1;
                    int gapProgress = msg.arg2 - msg.arg1;
                    // With arg1 25 and arg2 40, at 500 ms this gives 25 + 15 * 500 / 1000 = 32.
                    updateProgress(baseProgress + gapProgress * diff / 1000);
                    // Re-posting with the same arg1 and arg2 keeps both ends fixed for every 60 ms
                    // frame.
                    activity.handler.sendMessageDelayed(
                            activity.handler.obtainMessage(202, msg.arg1, msg.arg2), 60L);
                } else if (activity.state == 2) {
                    // Resetting startTime makes the following 201 ticks measure the new phase from
                    // zero.
                    activity.startTime = System.currentTimeMillis();
                    activity.handler.sendEmptyMessageDelayed(201, 100L);
                    activity.connectOnNetwork();
                } else if (activity.state == 3) {
                    activity.sendDeploy();
                    activity.startTime = System.currentTimeMillis();
                    activity.handler.sendEmptyMessageDelayed(201, 100L);
                }
                // In any other state, the finished animation posts nothing further.
                break;
            default:
                break;
        }
        return true;
    }

}
