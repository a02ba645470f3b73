/*
 * Delivers one tick to the timer's listener, then posts itself again after 2000 ms, repeating
 * until ProgressTimer.stop clears the handler.
 */
package com.selrelor.redmond.activity.config;

class ProgressTickRunnable implements Runnable {
	final ProgressTimer timer;

	ProgressTickRunnable(ProgressTimer timer) {
		this.timer = timer;
	}

	@Override
	public void run() {
		this.timer.listener.onTick();
		timer.handler.postDelayed(timer.tickTask, 2000L);
	}
}
