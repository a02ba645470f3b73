/*
 * Hides the owning activity's confirmRouterLayout and confirm24gLayout while the watched view has
 * focus, and shows both again as soon as focus leaves it.
 */
package com.selrelor.redmond.activity.deploy;

import android.view.View;

class DeployNewFocusListener implements View.OnFocusChangeListener {

	final DeployNewActivity activity;

	DeployNewFocusListener(DeployNewActivity newActivity) {
		activity = newActivity;
	}

	@Override
	public void onFocusChange(View v, boolean bool) {
		if (bool) {
			activity.confirmRouterLayout.setVisibility(View.GONE);
			activity.confirm24gLayout.setVisibility(View.GONE);
		} else {
			activity.confirmRouterLayout.setVisibility(View.VISIBLE);
			activity.confirm24gLayout.setVisibility(View.VISIBLE);
		}
	}
}
