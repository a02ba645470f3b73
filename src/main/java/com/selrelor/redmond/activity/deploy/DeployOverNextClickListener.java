/*
 * Next-button handler for DeployOverActivity: on the first page it moves the pager to the second;
 * on any other page it hides hintLayout.
 */
package com.selrelor.redmond.activity.deploy;

import android.view.View;

import app.util.AlarmPlayer;

class DeployOverNextClickListener implements View.OnClickListener {

	final DeployOverActivity activity;

	DeployOverNextClickListener(DeployOverActivity deployOverActivity) {
		activity = deployOverActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.viewPager.getCurrentItem() == 0)
			activity.viewPager.setCurrentItem(1);
		else
			activity.hintLayout.setVisibility(View.GONE);
		// The alarm is stopped on every click, whichever branch ran.
		AlarmPlayer.getInstance().stop();
	}
}
