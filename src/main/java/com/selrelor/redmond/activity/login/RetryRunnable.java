/*
 * Restarts the activity's countdown from its current countdownSeconds value each time it runs.
 */
package com.selrelor.redmond.activity.login;

class RetryRunnable implements Runnable {
	
	final ForgetPasswordActivity activity;
	
	RetryRunnable(ForgetPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startCountdown(activity.countdownSeconds);
	}

}
