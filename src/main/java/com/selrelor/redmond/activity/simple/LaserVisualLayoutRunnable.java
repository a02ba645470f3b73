/*
 * Centres three arrow indicators under their buttons by setting left padding; it relies on layout
 * having finished so getLeft and getWidth return real sizes.
 */
package com.selrelor.redmond.activity.simple;

import android.view.View;

import com.selrelor.redmond.R;

class LaserVisualLayoutRunnable implements Runnable {
	final LaserVisualActivity activity;

	LaserVisualLayoutRunnable(LaserVisualActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 吸力显示的偏移量
		int pl = activity.fanButton.getLeft() + (activity.fanButton.getWidth() - activity.fanArrowsView.getWidth()) / 2;
		activity.fanArrowsView.setPadding(pl, 0, 0, 0);

		// 水箱
		View arrows = activity.findViewById(R.id.img_water_tank_arrows);
		pl = activity.waterButton.getLeft() + (activity.waterButton.getWidth() - arrows.getWidth()) / 2;
		arrows.setPadding(pl, 0, 0, 0);

		// 更多
		arrows = activity.findViewById(R.id.more_view_arrows);
		// The more button and its arrow may be absent, so this step runs only when both exist.
		if (activity.moreButton != null && arrows != null) {
			pl = activity.moreButton.getLeft() + (activity.moreButton.getWidth() - arrows.getWidth()) / 2;
			arrows.setPadding(pl, 0, 0, 0);
		}
	}
}
