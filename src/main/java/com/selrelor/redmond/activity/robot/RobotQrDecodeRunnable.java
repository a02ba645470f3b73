/*
 * Runs the activity's decodeQrCode on the given text and posts the outcome to its messageHandler.
 * Code 300 carries the decoded string; code 303, with no payload, is sent when decoding returns
 * null. RobotQrResultHandler interprets both codes.
 */
package com.selrelor.redmond.activity.robot;

import android.os.Message;

import com.google.zxing.Result;

/**
 * 扫描（解码）结果同步后台任务
 */
class RobotQrDecodeRunnable implements Runnable {
	final RobotAddDeviceActivity activity;
	final String text;

	RobotQrDecodeRunnable(RobotAddDeviceActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void run() {
		Result result = activity.decodeQrCode(text);
		if (result != null) {
			Message m = activity.messageHandler.obtainMessage();
			m.what = 300;
			m.obj = result.getText();
			activity.messageHandler.sendMessage(m);
		} else {
			Message m = activity.messageHandler.obtainMessage();
			m.what = 303;
			activity.messageHandler.sendMessage(m);
		}
	}
}
