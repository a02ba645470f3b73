/*
 * Animates the progress bar and its percent label for DeploySimpleEndOld2Activity. Message 100
 * ticks every 100 ms until succeeded is set, filling the bar over 53 s and showing the error once
 * that time passes. Message 101 fills the span from frozenProgress to 100 within 500 ms, ticking
 * every 40 ms, and then shows success.
 */
package com.selrelor.redmond.activity.deploy;

import android.os.Handler;
import android.os.Message;

import com.selrelor.redmond.R;
import app.util.CommonUtils;

class DeploySimpleEndOld2ProgressHandler implements Handler.Callback {

    final DeploySimpleEndOld2Activity activity;

    DeploySimpleEndOld2ProgressHandler(DeploySimpleEndOld2Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Once succeeded is set, a pending 100 tick does nothing and posts no successor, so that
        // loop stops without showing the error.
        if (100 == msg.what && !activity.succeeded) {
            long diff = System.currentTimeMillis() - activity.startTime;
            if (diff < 53000L) {
                // Linear over 53 s: 26500 ms elapsed gives 50.
                int progress = (int) (diff * 100L / 53000L);
                activity.progressBar.setProgress(progress);
                // keep the percent label above the bar's current end
                activity.progressParams.leftMargin = CommonUtils.dpToPxRounded(activity.context, 36.0F)
                        + activity.barWidth * activity.progressBar.getProgress() / 100;
                activity.progressText.setText(activity.getString(R.string.percent_d, progress));
                activity.progressText.setLayoutParams(activity.progressParams);

                activity.handler.sendEmptyMessageDelayed(100, 100L);
            } else {
                activity.showError();
            }
        } else if (101 == msg.what) {
            long diff = System.currentTimeMillis() - activity.finishTime;
            if (diff < 500L) {
                // With frozenProgress 60, at 250 ms this gives 250 * 40 / 500 + 60 = 80.
                int progress = (int) (diff * (100 - activity.frozenProgress) / 500L) + activity.frozenProgress;
                activity.progressBar.setProgress(progress);
                // Same placement as the 100 tick: a fixed 36 dp offset plus the bar width scaled
                // by the bar's progress.
                activity.progressParams.leftMargin = CommonUtils.dpToPxRounded(activity.context, 36.0F)
                        + activity.barWidth * activity.progressBar.getProgress() / 100;
                activity.progressText.setText(activity.getString(R.string.percent_d, progress));
                activity.progressText.setLayoutParams(activity.progressParams);
                activity.handler.sendEmptyMessageDelayed(101, 40L);
            } else {
                activity.showSuccess();
            }
        }
        return true;
    }

}
