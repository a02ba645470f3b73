/*
 * Starts the camera on the add-device activity once the permission request reports it was granted;
 * no other outcome is handled here.
 */
package com.selrelor.redmond.activity.robot;

import com.selrelor.redmond.utils.permit.PermissionCallback;

/**
 * 相机权限申请结果回调
 */
class RobotAddPermitCallback extends PermissionCallback {
	final RobotAddDeviceActivity activity;

	RobotAddPermitCallback(RobotAddDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGranted() {
		activity.startCamera();
	}
}
