/*
 * Closes the activity's cannot-get-verify dialog if it exists and is showing, and does nothing
 * otherwise.
 */
package com.selrelor.redmond.activity.login;

class DismissDialogRunnable implements Runnable {
	
	final ForgetPasswordActivity activity;
	
	DismissDialogRunnable(ForgetPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.cannotGetVerifyDialog == null) {
            return;
        }

        // Checking isShowing first means an already closed dialog is not dismissed a second time.
        if (activity.cannotGetVerifyDialog.isShowing()) {
            activity.cannotGetVerifyDialog.dismiss();

        }
	}

}
