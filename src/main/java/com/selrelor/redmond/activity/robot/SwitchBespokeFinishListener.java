/*
 * Closes the SwitchBespokeAddActivity it was built with when the attached view is clicked, without
 * setting a result.
 */
package com.selrelor.redmond.activity.robot;

import android.view.View;

/**
 * 返回按钮点击事件
 */
class SwitchBespokeFinishListener implements View.OnClickListener {
	final SwitchBespokeAddActivity activity;

	SwitchBespokeFinishListener(SwitchBespokeAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
