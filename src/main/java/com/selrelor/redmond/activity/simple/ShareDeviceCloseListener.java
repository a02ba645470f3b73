/*
 * Finishes the ShareDeviceActivity it holds when the attached view is clicked; no result is set
 * here.
 */
package com.selrelor.redmond.activity.simple;

import android.view.View;

/**
 * 返回按钮点击事件
 */
class ShareDeviceCloseListener implements View.OnClickListener {
	final ShareDeviceActivity activity;

	ShareDeviceCloseListener(ShareDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
