/*
 * Logs in with the new password and the account joined to the selected place number, after
 * releasing the IoT client. A reset-type failure is handed to requestWithAccount with the register
 * type. Any other failure closes the loading dialog and shows the mapped error. On success it
 * stores the returned identity and the account details, calls the IoT client manager again, opens
 * the main screen and closes the activity.
 */
package com.selrelor.redmond.activity.login;

import android.content.Intent;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.MainActivity;
import com.selrelor.redmond.model.IdentityInfo;
import com.selrelor.redmond.model.ResponseBean;

import app.robot.cloud.IotClientManager;
import app.robot.net.AccountApi;
import app.util.AccountManager;
import app.util.LoadingDialog;
import app.util.PlaceManager;
import app.util.RobotUtils;

import app.robot.core.task.ResponseCallback;

class LoginCallback extends ResponseCallback<IdentityInfo> {
	
	final ForgetPasswordActivity activity;
	final int requestType;
	/**
	 * Kept apart from activity.account: it is the first argument to login and is passed back to
	 * requestWithAccount after a reset-type failure.
	 */
	final String account;
	
	LoginCallback(ForgetPasswordActivity activity, int requestType, String account) {
		super();
		this.activity = activity;
		this.requestType = requestType;
		this.account = account;
	}

	@Override
	public void onFail(ResponseBean<IdentityInfo> bean) {
		if (requestType == activity.resetTypeCode) {
            activity.requestWithAccount(account, activity.registerTypeCode);
        } else {
            LoadingDialog.dismiss();
            String error = RobotUtils.getLoginErrorMessage(activity.context, bean.getInfo(), activity.getString(R.string.request_error));
            activity.showLoading(error);
        }
	}

	@Override
	public void onSuccess(ResponseBean<IdentityInfo> bean) {
		LoadingDialog.dismiss();
        IdentityInfo info = bean.getObject();
        AccountManager.getInstance().saveIdentity(info);
        // The login name is formatted for the selected place, while saveAccount receives the raw
        // trimmed account together with the place name and number.
        String name = PlaceManager.formatPhoneForPlace(activity.account.trim(), activity.selectedPlace);
        activity.checkAccount(name, activity.newPasswordInput.getText().toString().trim());
        AccountManager.getInstance().saveAccount(activity.account.trim(), activity.newPasswordInput.getText().toString().trim(),
                activity.selectedPlace.getPlace_name(), activity.selectedPlace.getPlace_num());
        // Called again after sendRequest released the client; the return value is not used.
        IotClientManager.getInstance();
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
	}

	@Override
	public ResponseBean<IdentityInfo> sendRequest() {
		if (requestType == activity.registerTypeCode) {
            activity.account = activity.account.toLowerCase();
        }
        String fullPhone = PlaceManager.joinPlaceAndNumber(activity.account,
            activity.selectedPlace.getPlace_num());
        // The existing client is released before the login request, and onSuccess calls
        // getInstance afterwards.
        IotClientManager.release(true);
        String password = activity.newPasswordInput.getText().toString().trim();
        return new AccountApi().login(account, fullPhone, password);
	}

}
