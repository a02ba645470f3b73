/*
 * Decodes a barcode from each camera preview frame. It rotates the frame a quarter turn and has
 * ZBar decode only inside the activity's crop rectangle. On a non-empty result it releases the
 * camera and finishes the activity with the text under "result".
 */
package com.selrelor.redmond.activity.robot;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;

import com.dtr.zbar.build.ZBarDecoder;

/**
 * 预览照片回调
 */
class RobotPreviewCallback implements Camera.PreviewCallback {
	final RobotAddDeviceActivity activity;

	RobotPreviewCallback(RobotAddDeviceActivity activity) {
		this.activity = activity;
	}

	/**
	 * 获取到预览图之后的处理
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size;
		try {
			Camera.Parameters parameters = camera.getParameters();
			size = parameters.getPreviewSize();
		} catch (Throwable t) {
			return;
		}
		// 旋转90度
		byte[] rotatedData = new byte[data.length];
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Pixel (x, y) of the width-by-height frame lands at row x, column height-1-y of
				// the rotated image; with width 4 and height 2, pixel (0,0) goes to index 1. Only
				// width*height bytes are copied, so any later bytes stay zero.
				rotatedData[x * size.height + size.height - y - 1] = data[x + y * size.width];
			}
		}
		// 交换宽高
		int tmp = size.width;
		size.width = size.height;
		size.height = tmp;
		activity.updateCropRect();
		String result = new ZBarDecoder().decodeCrop(rotatedData, size.width, size.height,
				activity.cropRect.left, activity.cropRect.top, activity.cropRect.width(), activity.cropRect.height());
		if (!TextUtils.isEmpty(result)) {
			activity.releaseCamera();
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("result", result);
			resultIntent.putExtras(bundle);
			activity.setResult(Activity.RESULT_OK, resultIntent);
			activity.finish();
		}
	}
}
