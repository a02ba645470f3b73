/*
 * Chat screens opt out of status-bar tinting and of keyboard hiding on outside taps.
 */
package com.selrelor.redmond.activity;

public abstract class ChatBaseActivity extends BaseActivity {

	@Override
	protected boolean tintBar() {
		return false;
	}

	@Override
	protected boolean isHandKeyboard() {
		return false;
	}
}
