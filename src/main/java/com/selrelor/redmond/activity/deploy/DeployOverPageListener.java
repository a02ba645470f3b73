/*
 * Keeps DeployOverActivity's two page indicators and next-button label in step with the selected
 * ViewPager page; only onPageSelected does any work.
 */
package com.selrelor.redmond.activity.deploy;

import android.support.v4.view.ViewPager;

import com.selrelor.redmond.R;

import app.util.AlarmPlayer;

class DeployOverPageListener implements ViewPager.OnPageChangeListener {

	final DeployOverActivity activity;

	DeployOverPageListener(DeployOverActivity deployOverActivity) {
		activity = deployOverActivity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int pos) {
		// The two indicators are set independently, so a position other than 0 or 1 would show
		// both as unchecked.
		activity.firstView.setBackgroundResource(pos == 0 ? R.drawable.img_over_ck_yes : R.drawable.img_over_ck_no);
		activity.secondView.setBackgroundResource(pos == 1 ? R.drawable.img_over_ck_yes : R.drawable.img_over_ck_no);
		activity.nextButton.setText(pos == 0 ? R.string.next : R.string.close);
		// Landing on page 1 stops the alarm, just as pressing the button does.
		if (pos == 1)
			AlarmPlayer.getInstance().stop();
	}
}
