/*
 * After each autofocus attempt, whatever its result, schedules the activity's restartPreviewTask
 * on its handler 1300 ms later.
 */
package com.selrelor.redmond.activity.robot;

import android.hardware.Camera;

/**
 * 自动对焦回调
 */
class RobotAutoFocusCallback implements Camera.AutoFocusCallback {
	final RobotAddDeviceActivity activity;

	RobotAutoFocusCallback(RobotAddDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		activity.handler.postDelayed(activity.restartPreviewTask, 1300);
	}
}
