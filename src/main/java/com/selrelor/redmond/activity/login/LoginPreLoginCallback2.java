/*
 * First login step: sendRequest posts the place-qualified account to the pre-login URL for the
 * selected region, and onSuccess passes the returned login URL to requestIdentity, which performs
 * the actual login. onFail retries once through requestLogin in defaultMode, which lower-cases
 * activity.account, and otherwise reports the failure.
 */
package com.selrelor.redmond.activity.login;

import com.selrelor.redmond.R;
import com.selrelor.redmond.configs.ApiUrls;
import com.selrelor.redmond.model.PreLoginResultInfo;
import com.selrelor.redmond.model.ResponseBean;

import app.robot.core.task.ResponseCallback;
import app.util.LoadingDialog;
import app.util.PlaceManager;
import app.util.ToastUtil;
import app.robot.net.AccountApi;

class LoginPreLoginCallback2 extends ResponseCallback<PreLoginResultInfo> {
    final LoginActivity activity;

    final int mode;

    LoginPreLoginCallback2(LoginActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public ResponseBean<PreLoginResultInfo> sendRequest() {
        if (mode == activity.defaultMode) {
            activity.account = activity.account.toLowerCase();
        }
        String account = PlaceManager.joinPlaceAndNumber(activity.account, activity.selectedPlace.getPlace_num());
        // isChinaCode on the place number decides which pre-login URL ApiUrls returns.
        return new AccountApi().preLogin(ApiUrls.getPreLoginUrl(PlaceManager.isChinaCode(activity.selectedPlace.getPlace_num())), account);
    }

    @Override
    public void onSuccess(ResponseBean<PreLoginResultInfo> value) {
        String redirectUrl = value.getObject().getLogin_Url();
        // The identity step always starts in loginMode, so it keeps its own single retry whatever
        // mode was used here.
        activity.requestIdentity(redirectUrl, activity.loginMode);
    }

    @Override
    public void onFail(ResponseBean<PreLoginResultInfo> response) {

        // retry once in the default mode, which lower-cases the account
        if (mode == activity.loginMode) {
            activity.requestLogin(activity.defaultMode);
        } else {
            LoadingDialog.dismiss();
            PreLoginResultInfo preLoginResultInfo = response.getObject();
            // The failure response may carry no object; then a generic toast is shown instead of
            // the error dialog.
            if (preLoginResultInfo != null) {
                String message = preLoginResultInfo.getFail_Reason();
                activity.showErrorDialog(message);
            } else {
                ToastUtil.show(activity.context, activity.getString(R.string.camera_failure));
            }
        }
    }
}
