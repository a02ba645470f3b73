/*
 * Sets its own width to 340dp in landscape or 300dp otherwise. It applies this on attach to a
 * window and again on every configuration change.
 */
package com.selrelor.redmond.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.util.CommonUtils;

public class ShareLayout extends LinearLayout {

	public ShareLayout(Context context) {
		super(context);
	}

	public ShareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Requires layout params from a parent, since they are read and modified in place.
		Configuration mConfiguration = getResources().getConfiguration();
		boolean isLandscape = mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE;
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		layoutParams.width = isLandscape ? CommonUtils.dpToPxRounded(getContext(), 340) : CommonUtils.dpToPxRounded(getContext(), 300);
		setLayoutParams(layoutParams);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The orientation is read from the current resources, not from newConfig.
		Configuration mConfiguration = getResources().getConfiguration();
		boolean isLandscape = mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE;
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		layoutParams.width = isLandscape ? CommonUtils.dpToPxRounded(getContext(), 340) : CommonUtils.dpToPxRounded(getContext(), 300);
		setLayoutParams(layoutParams);
	}
}
