/*
 * Restarts deployment from the failure screen: opens DeploySimpleBeginActivity with the same
 * deploy bean, clearing the activities above an existing instance, then closes the failure screen
 * without animation.
 */
package com.selrelor.redmond.activity.config;

import android.content.Intent;
import android.view.View;

import com.selrelor.redmond.activity.deploy.DeploySimpleBeginActivity;

class RetryClickListener implements View.OnClickListener {
	final ConfigFailActivity activity;

	RetryClickListener(ConfigFailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, DeploySimpleBeginActivity.class);
		intent.putExtra("intent_bean", activity.deployBean);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finishNoAnim();
	}
}
