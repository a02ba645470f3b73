/*
 * Handles taps on the four preset colour lamp views. It maps the tapped view to one entry of the
 * activity's presetColors and marks that view as the selection while re-enabling the previous one.
 * It then applies the colour to colorModel with the brightness kept, and notifies the activity.
 */
package com.selrelor.redmond.activity.robot;

import android.view.View;
import android.widget.ImageView;

import com.selrelor.redmond.R;

/**
 * 定制颜色按钮点击事件
 */
class BespokeColorClickListener implements View.OnClickListener {
	final DeviceBespokeColorActivity activity;

	BespokeColorClickListener(DeviceBespokeColorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A view id outside the four cases leaves the colour at 0.
		int hexColor = 0;
		switch (v.getId()) {
			case R.id.lamp_view_r:
				hexColor = activity.presetColors[1];
				break;
			case R.id.lamp_view_g:
				hexColor = activity.presetColors[2];
				break;
			case R.id.lamp_view_b:
				hexColor = activity.presetColors[3];
				break;
			case R.id.lamp_view_w:
				hexColor = activity.presetColors[0];
				break;
		}
		// 选中控制
		if (activity.selectedButton != null) {
			activity.selectedButton.setEnabled(true);
		}
		activity.selectedButton = (ImageView) v;
		// The selected view is disabled, and a disabled view receives no clicks, so tapping it
		// again does nothing until another colour is picked.
		activity.selectedButton.setEnabled(false);
		// 当模型改变，回调监听
		float f = activity.colorModel.getBrightness();
		activity.colorModel.setColor(hexColor, activity);
		// 恢复原来的数值
		activity.colorModel.setValue(f, activity, -1);
		activity.onColorModelChanged(activity.colorModel, 1, 1);
	}
}
