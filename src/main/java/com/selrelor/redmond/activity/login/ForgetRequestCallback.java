/*
 * Sends a register-or-reset-password request built from the activity's account, selected place
 * number, typed verification code and new password, then acts on the result. A failure of the
 * reset-type attempt is not shown; it is resubmitted through submitNewPassword with the register
 * type. Any other failure closes the loading dialog, resets the countdown and shows the mapped
 * error. On success a register operation passes the returned key to requestOperation with the
 * reset type, while any other operation reports the changed password, posts event 2002 and closes
 * the activity.
 */
package com.selrelor.redmond.activity.login;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.ResponseBean;

import app.robot.net.AccountApi;
import app.util.LoadingDialog;
import app.util.PlaceManager;
import app.util.RobotUtils;
import app.util.ToastUtil;

import app.robot.core.task.ResponseCallback;

import de.greenrobot.event.EventBus;

class ForgetRequestCallback extends ResponseCallback<String> {
	
	final ForgetPasswordActivity activity;
	final int requestType;
	
	ForgetRequestCallback(ForgetPasswordActivity activity, int requestType) {
		super();
		this.activity = activity;
		this.requestType = requestType;
	}

	@Override
	public void onFail(ResponseBean<String> bean) {
		// Only a register-type failure reaches the else branch and is shown to the user.
		if (requestType == activity.resetTypeCode) {
            activity.submitNewPassword(activity.registerTypeCode);
        } else {
            LoadingDialog.dismiss();
            activity.startCountdown(-1);
            String info = bean.getInfo();
            String error = RobotUtils.getLoginErrorMessage(activity.context, info, activity.getString(R.string.request_error));
            activity.showLoading(error);
        }
	}

	@Override
	public void onSuccess(ResponseBean<String> bean) {
		// This check uses operationType rather than requestType, so it gives the same answer for
		// both the reset and register attempts.
		if (activity.operationType.equalsIgnoreCase("register_email") ||
            activity.operationType.equalsIgnoreCase("register_phone_number")) {
            String request_key = bean.getObject();
            activity.requestOperation(request_key, activity.resetTypeCode);
        } else {
            LoadingDialog.dismiss();
            ToastUtil.show(activity.context, activity.getString(R.string.toast_change_password_success));
            EventBus.getDefault().post(new EventBean(2002));
            activity.finish();
        }
	}

	@Override
	public ResponseBean<String> sendRequest() {
		// Only the register-type attempt lowercases the account, and it writes the result back to
		// the activity, so later steps also see the lowercased value.
		if (requestType == activity.registerTypeCode) {
            activity.account = activity.account.toLowerCase();
        }
        String operationTypeString;
        // Any operation other than change_password, such as register_email or
        // register_phone_number, is sent as register.
        if (!activity.operationType.equalsIgnoreCase("change_password")) {
            operationTypeString = "register";
        } else {
            operationTypeString = "change_password";
        }
        String phone = PlaceManager.joinPlaceAndNumber(activity.account,
            activity.selectedPlace.getPlace_num());
        String verifyCodeString = activity.verifyCodeInput.getText().toString().trim();
        String newPassword = activity.newPasswordInput.getText().toString().trim();
        return new AccountApi().registerOrResetPassword(activity.verifyCode, operationTypeString,
            phone, verifyCodeString, newPassword);
	}

}
