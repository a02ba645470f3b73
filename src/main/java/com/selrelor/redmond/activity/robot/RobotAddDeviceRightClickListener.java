package com.selrelor.redmond.activity.robot;

import android.content.Intent;
import android.view.View;

import com.selrelor.redmond.R;

/**
 * The title bar's right button: picks a photo of the robot's QR code. The pick returns to the
 * activity with request code 100.
 */
class RobotAddDeviceRightClickListener implements View.OnClickListener {
	final RobotAddDeviceActivity activity;

	RobotAddDeviceRightClickListener(RobotAddDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.robotAddDevice_qr_pic)), 100);
	}
}
