/*
 * Shows the network error panel with a message formatted from the robot's nickname; if the panel
 * is already visible nothing is done, so the text is not rewritten while shown.
 */
package com.selrelor.redmond.activity.simple;

import android.view.View;

import app.util.RobotUtils;

import com.selrelor.redmond.R;

class LaserVisualNetErrorRunnable implements Runnable {
	final LaserVisualActivity activity;

	LaserVisualNetErrorRunnable(LaserVisualActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.networkView.getVisibility() != View.VISIBLE) {
			activity.notWorkingText
					.setText(String.format(activity.getResources().getString(R.string.net_work_error),
							RobotUtils.getRobotNickname(activity.robotInfo)));
			RobotUtils.showView(activity.networkView);
		}
	}
}
