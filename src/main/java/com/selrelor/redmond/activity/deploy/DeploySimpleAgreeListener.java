/*
 * Each click flips the agreement image's selected state and enables the next button only while
 * that image is selected.
 */
package com.selrelor.redmond.activity.deploy;

import android.view.View;

class DeploySimpleAgreeListener implements View.OnClickListener {

	final DeploySimpleBeginActivity activity;

	DeploySimpleAgreeListener(DeploySimpleBeginActivity deploySimpleBeginActivity) {
		activity = deploySimpleBeginActivity;
	}

	@Override
	public void onClick(View v) {
		activity.selectedImage.setSelected(!activity.selectedImage.isSelected());
		activity.nextButton.setEnabled(activity.selectedImage.isSelected());
	}
}
