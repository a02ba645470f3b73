/*
 * Relays map editor events to LaserVisualActivity. Finishing an edit hides the other panels, a
 * rectangle count of zero shows a hint to add an area, and any map event refreshes the control
 * bar's icon alpha.
 */
package com.selrelor.redmond.activity.simple;

import com.selrelor.redmond.R;
import com.yg.mapfactory.view.MapEditListener;

import app.map.event.MapEvent;

class LaserVisualCallback extends MapEditListener {
	final LaserVisualActivity activity;

	LaserVisualCallback(LaserVisualActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		// 完成
		activity.hideOtherPanels(null);
	}

	@Override
	public void onRectCountChanged(int rectNum) {
		if (rectNum == 0)// 提示添加区域
			activity.hintView.setHintText(activity.getResources().getString(R.string.hint_add_rect)).show();
	}

	@Override
	public void onMapEvent(MapEvent event) {
		// 更新图标控制栏
		activity.refreshControlAlpha();
	}
}
