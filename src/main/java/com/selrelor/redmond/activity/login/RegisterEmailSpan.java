/*
 * Clickable text span that opens ForgetPasswordActivity in register_email mode and then closes the
 * current screen.
 */
package com.selrelor.redmond.activity.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.style.ClickableSpan;
import android.view.View;

import app.util.ActivityNavigator;

class RegisterEmailSpan extends ClickableSpan {
	
	final CanNotGetVerifyActivity activity;
	
	RegisterEmailSpan(CanNotGetVerifyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(@NonNull View view) {
		Bundle resetBundle = new Bundle();
		resetBundle.putString("operation_type", "register_email");
		// register_email is one of the two operation types that ForgetRequestCallback treats as
		// registration, so a successful submit there leads to a further request.
		ActivityNavigator.startWithExtras(activity.context, ForgetPasswordActivity.class, resetBundle);
		activity.finish();
	}

}
