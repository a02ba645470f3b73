/*
 * Schedules repeating ticks on a handler bound to the constructing thread's looper. start clears
 * pending ticks and posts the first one after intervalMs, ProgressTickRunnable posts each later
 * one, and stop removes them all.
 */
package com.selrelor.redmond.activity.config;

import android.os.Handler;

/** 2秒刷新进度 */
public class ProgressTimer {
	private final int intervalMs = 2 * 1000;
	Handler handler;
	Runnable tickTask;
	ProgressListener listener;

	ProgressTimer(ProgressListener listener) {
		this.listener = listener;
		initHandler();
	}

	private void initHandler() {
		handler = new Handler();
		tickTask = new ProgressTickRunnable(this);
	}

	public void stop() {
		handler.removeCallbacksAndMessages(null);
	}

	public void start() {
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(tickTask, intervalMs);
	}
}
