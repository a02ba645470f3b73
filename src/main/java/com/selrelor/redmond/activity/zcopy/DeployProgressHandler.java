/*
 * Drives the progress animation on the activity's UI Handler by rescheduling its own messages.
 * Message 100 ticks every 100 ms, fills the bar linearly over 53 s and shows the error state when
 * that time runs out. Message 101 is posted once the device is found; it moves the bar from its
 * current value to 100 over half a second in 40 ms steps and then shows the success state. Each
 * step also moves the percentage label along with the bar.
 */
package com.selrelor.redmond.activity.zcopy;

import android.os.Handler;
import android.os.Message;

import com.selrelor.redmond.R;

import app.util.CommonUtils;

class DeployProgressHandler implements Handler.Callback {
    final DeploySimpleEnd2ActivityCopy activity;
    DeployProgressHandler(DeploySimpleEnd2ActivityCopy activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        // The finished check stops a tick that was already dispatched after the run has ended.
        if (100 == message.what && !activity.finished) {
            long passTime = System.currentTimeMillis() - activity.startTime;
            if (passTime < 53000L) {
                // Elapsed share of 53 s as a percent: at 26500 ms, 26500*100/53000 = 50.
                int per = (int) (passTime * 100 / 53000L);
                activity.progressBar.setProgress(per);
                // The label sits 36 dp from the left plus the filled part of the bar; with
                // progressWidth 900 px at 50%, 450 px is added.
                activity.progressParams.leftMargin = CommonUtils.dpToPxRounded(activity.context, 36) +
                        (activity.progressWidth * activity.progressBar.getProgress() / 100);
                activity.progressText.setText(activity.getString(R.string.percent_d, per));
                activity.progressText.setLayoutParams(activity.progressParams);

                activity.uiHandler.sendEmptyMessageDelayed(100, 100);
            } else {
                activity.showConnectError();
            }
        } else if (101 == message.what) {
            long passTime = System.currentTimeMillis() - activity.finishTime;
            if (passTime < 500L) {
                // Interpolates from the value at finish up to 100: starting at 40, at 250 ms this
                // gives 40 + 250*60/500 = 70.
                int per = (int) (activity.progressAtFinish + (passTime * (100 - activity.progressAtFinish) / 500L));
                activity.progressBar.setProgress(per);
                activity.progressParams.leftMargin = CommonUtils.dpToPxRounded(activity.context, 36) +
                        (activity.progressWidth * activity.progressBar.getProgress() / 100);
                activity.progressText.setText(activity.getString(R.string.percent_d, per));
                activity.progressText.setLayoutParams(activity.progressParams);

                activity.uiHandler.sendEmptyMessageDelayed(101, 40);
            } else {
                activity.showConnectOk();
            }
        }
        // Returning true for every message means the Handler's own handleMessage is never used.
        return true;
    }
}
