/*
 * Receives decode outcomes posted by RobotQrDecodeRunnable and always dismisses the progress
 * dialog first. On code 300 it returns the decoded string as "result" with RESULT_OK and finishes;
 * on 303 it shows an error toast and leaves the activity open.
 */
package com.selrelor.redmond.activity.robot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selrelor.redmond.R;

import app.util.ToastUtil;

/**
 * 扫描（解码）结果异步回调
 */
class RobotQrResultHandler implements Handler.Callback {
	final RobotAddDeviceActivity activity;

	RobotQrResultHandler(RobotAddDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		activity.progressDialog.dismiss();
		switch (msg.what) {
			case 300:
				/* 解码成功 */
				Intent resultIntent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("result", (String) msg.obj);
				resultIntent.putExtras(bundle);
				activity.setResult(Activity.RESULT_OK, resultIntent);
				activity.finish();
				break;
			case 303:
				/* 解码失败 */
				ToastUtil.show(activity.context, activity.getString(R.string.robotAddDevice_qr_error));
				break;
			default:
				break;
		}
		// Returning true marks every message as consumed, including unknown codes.
		return true;
	}
}
