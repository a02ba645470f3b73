/*
 * Sends a pre-login request to a given URL for the account joined with the selected place number.
 * On success the returned login URL goes to requestWithAccount with the reset type. A reset-type
 * failure calls requestOperation again with the register type, while any other failure closes the
 * loading dialog, resets the countdown and shows an error.
 */
package com.selrelor.redmond.activity.login;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.PreLoginResultInfo;
import com.selrelor.redmond.model.ResponseBean;

import app.robot.net.AccountApi;
import app.util.LoadingDialog;
import app.util.PlaceManager;
import app.util.RobotUtils;

import app.robot.core.task.ResponseCallback;

class PreLoginCallback extends ResponseCallback<PreLoginResultInfo> {
	
	final ForgetPasswordActivity activity;
	final int requestType;
	final String preLoginUrl;
	
	PreLoginCallback(ForgetPasswordActivity activity, int requestType, String preLoginUrl) {
		super();
		this.activity = activity;
		this.requestType = requestType;
		this.preLoginUrl = preLoginUrl;
	}

	@Override
	public void onFail(ResponseBean<PreLoginResultInfo> bean) {
		if (requestType == activity.resetTypeCode) {
            activity.requestOperation(preLoginUrl, activity.registerTypeCode);
        } else {
            LoadingDialog.dismiss();
            activity.startCountdown(-1);
            PreLoginResultInfo prelogin = bean.getObject();
            String error = activity.getString(R.string.request_error);
            // The failure body can be null, and then the generic request_error text is shown
            // instead of a mapped fail reason.
            if (prelogin != null) {
                String errorCode = prelogin.getFail_Reason();
                error = RobotUtils.getLoginErrorMessage(activity.context, errorCode, activity.getString(R.string.request_error));
            }
            activity.showLoading(error);
        }
	}

	@Override
	public void onSuccess(ResponseBean<PreLoginResultInfo> bean) {
		String url = bean.getObject().getLogin_Url();
		activity.requestWithAccount(url, activity.resetTypeCode);
	}

	@Override
	public ResponseBean<PreLoginResultInfo> sendRequest() {
		// Only register-type requests lowercase the account, and the change stays on the activity.
		if (requestType == activity.registerTypeCode) {
            activity.account = activity.account.toLowerCase();
        }
        String reDomain = PlaceManager.joinPlaceAndNumber(activity.account,
            activity.selectedPlace.getPlace_num());
        return new AccountApi().preLogin(preLoginUrl, reDomain);
	}

}
