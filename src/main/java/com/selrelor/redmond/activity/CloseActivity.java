/*
 * Base screen that calls refreshData after setup and on every resume, so it runs twice on first
 * launch. It puts a CloseClickListener on the title's left button and records back-key presses in
 * a static flag.
 */
package com.selrelor.redmond.activity;

import android.os.Bundle;
import android.view.KeyEvent;

public abstract class CloseActivity extends BaseActivity {
	/**
	 * These statics are shared across all instances and are read or set from outside.
	 */
	public static Class homeClass = MainActivity.class;
	protected static String backTitle;
	protected static String title;
	public static boolean backPressed;

    protected void refreshData() {
	}

	protected void setupLeftButton() {
        // Skipped when the layout has no title view.
        if (titleView != null) titleView.setLeftBtn(new CloseClickListener(this));
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		refreshData();
		setupLeftButton();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			backPressed = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshData();
	}
}
