/*
 * Opens SRobotDetailActivity with the activity's robotInfo under "intent_bean"; the field is read
 * at click time, so it reflects the activity's current value.
 */
package com.selrelor.redmond.activity.simple;

import android.os.Bundle;
import android.view.View;

import app.util.ActivityNavigator;

/**
 * 详情按钮点击事件
 */
class LaserVisualDetailClickListener implements View.OnClickListener {
	final LaserVisualActivity activity;

	LaserVisualDetailClickListener(LaserVisualActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("intent_bean", activity.robotInfo);
		ActivityNavigator.start(activity.context, SRobotDetailActivity.class, bundle);
	}
}
