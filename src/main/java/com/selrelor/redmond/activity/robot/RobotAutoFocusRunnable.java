/*
 * Asks the camera to autofocus, reporting to the activity's autoFocusCallback, only while the
 * activity's previewing flag is set; any exception from the call is swallowed.
 */
package com.selrelor.redmond.activity.robot;

/**
 * 自动对焦任务
 */
class RobotAutoFocusRunnable implements Runnable {
	final RobotAddDeviceActivity activity;

	RobotAutoFocusRunnable(RobotAddDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.previewing)
			try {
				activity.camera.autoFocus(activity.autoFocusCallback);
			} catch (Exception e) {
			}
	}
}
