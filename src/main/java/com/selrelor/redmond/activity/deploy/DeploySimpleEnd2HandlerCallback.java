/*
 * Drives DeploySimpleEnd2Activity's deploy progress UI from handler messages. Messages 201 and 202
 * reschedule themselves on activity.handler, measure elapsed time from activity.startTime and
 * branch on activity.state to call connectOnNetwork, sendDeploy, showSuccess or showError; 200
 * starts a Wi-Fi scan. Every message is reported as handled.
 */
package com.selrelor.redmond.activity.deploy;

import android.os.Handler;
import android.os.Message;

import com.selrelor.redmond.R;

import app.util.CommonUtils;

class DeploySimpleEnd2HandlerCallback implements Handler.Callback {

	final DeploySimpleEnd2Activity activity;

	DeploySimpleEnd2HandlerCallback(DeploySimpleEnd2Activity deploySimpleEnd2Activity) {
		activity = deploySimpleEnd2Activity;

	}

	private void updateProgress(int progress) {
		activity.progressBar.setProgress(progress);
		// The percentage label follows the bar: a 36 dp inset plus the bar width scaled by
		// progress, e.g. barWidth 600 at 50% adds 300 px.
		activity.progressParams.leftMargin = CommonUtils.dpToPxRounded(activity.context, 36.0F) + activity.barWidth * activity.progressBar.getProgress()
				/ 100;
		activity.progressText.setText(activity.getString(R.string.percent_d, Integer.valueOf(progress)));
		activity.progressText.setLayoutParams(activity.progressParams);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// 200: start a wifi scan
		case 200:
			activity.wifiManager.startScan();
			break;

		// 202: animate the progress from arg1 to arg2 over one second, then move to the next step
		case 202:
			int currentTime = (int) (System.currentTimeMillis() - activity.startTime);
			if (currentTime < 1000) {
				int finPro = msg.arg2 - msg.arg1;
				// Linear interpolation over one second, e.g. arg1 25, arg2 40 and 500 ms elapsed
				// give 25 + 15 * 500 / 1000 = 32; the same pair is reposted every 60 ms.
				updateProgress(msg.arg1 + finPro * currentTime / 1000);
				activity.handler.sendMessageDelayed(activity.handler.obtainMessage(202, msg.arg1, msg.arg2), 60);
			} else {
				// Once the second is up, state picks the next step: states 2 and 3 reset startTime
				// and restart 201 polling, 5 shows success, and any other state stops here with
				// nothing scheduled.
				if (activity.state == 2) {
					activity.startTime = System.currentTimeMillis();
					activity.handler.sendEmptyMessageDelayed(201, 100);
					activity.connectOnNetwork();
				} else if (activity.state == 3) {
					activity.sendDeploy();
					activity.startTime = System.currentTimeMillis();
					activity.handler.sendEmptyMessageDelayed(201, 100);
				} else if (activity.state == 5) {
					activity.startTime = System.currentTimeMillis();
					activity.showSuccess();
				}
			}
			break;

		// 201: time-based progress of the current step; shows the error once its time is up
		case 201:
			int delay = (int) (System.currentTimeMillis() - activity.startTime);
			if (activity.state == 1 && delay <= 25000) {
				// Progress uses a 100-second scale split into windows: state 1 covers 0–25%, state
				// 2 25–40%, state 4 40–100%; e.g. state 2 at 5000 ms gives (5000 + 25000) * 100 /
				// 100000 = 30.
				updateProgress(delay * 100 / 100000);
				activity.handler.sendEmptyMessageDelayed(201, 100);
			} else if (activity.state == 2 && delay <= 15000) {
				updateProgress((delay + 25000) * 100 / 100000);
				activity.handler.sendEmptyMessageDelayed(201, 100);
			} else if (activity.state == 4 && delay <= 60000) {
				updateProgress((delay + 40000) * 100 / 100000);
				activity.handler.sendEmptyMessageDelayed(201, 100);
			} else {
				// A step that outruns its window ends in showError, and so does a 201 arriving in
				// any state other than 1, 2 or 4.
				activity.showError();
			}
			break;
		}
		return true;
	}
}
