/*
 * Click listener that hands control to DeploySimpleBeginActivity.openConfigActivity, using nothing
 * from the clicked view.
 */
package com.selrelor.redmond.activity.deploy;

import android.view.View;

class DeploySimpleBeginClickListener implements View.OnClickListener {

	final DeploySimpleBeginActivity activity;

	DeploySimpleBeginClickListener(DeploySimpleBeginActivity deploySimpleBeginActivity) {
		activity = deploySimpleBeginActivity;
	}

	@Override
	public void onClick(View v) {
		activity.openConfigActivity();
	}
}
