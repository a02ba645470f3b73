/*
 * First login step. sendRequest asks the pre-login endpoint, chosen by whether the place number is
 * a China code, for the login URL of the joined phone number. onSuccess hands that URL to the
 * activity's checkPassword. On failure it closes the loading dialog and shows the server's fail
 * reason, or a toast with a fixed string when no result object came back.
 */
package com.selrelor.redmond.activity.login;

import app.robot.net.AccountApi;
import app.util.LoadingDialog;
import app.util.PlaceManager;
import app.util.ToastUtil;

import com.selrelor.redmond.R;
import com.selrelor.redmond.configs.ApiUrls;
import com.selrelor.redmond.model.PreLoginResultInfo;
import com.selrelor.redmond.model.ResponseBean;

class LoginPreLoginCallback extends app.robot.core.task.ResponseCallback<PreLoginResultInfo> {
    final LoginRecordActivity activity;

    LoginPreLoginCallback(LoginRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public ResponseBean<PreLoginResultInfo> sendRequest() {
        String phone = PlaceManager.joinPlaceAndNumber(activity.account, activity.place.getPlace_num());
        // getPreLoginUrl receives true for a China place code and false otherwise, and that flag
        // picks the endpoint.
        return new AccountApi().preLogin(ApiUrls.getPreLoginUrl(PlaceManager.isChinaCode(activity.place.getPlace_num())), phone);
    }

    @Override
    public void onSuccess(ResponseBean<PreLoginResultInfo> result) {
        // Unlike onFail, this path leaves the loading dialog open.
        String loginUrl = result.getObject().getLogin_Url();
        activity.checkPassword(loginUrl);
    }

    @Override
    public void onFail(ResponseBean<PreLoginResultInfo> result) {
        LoadingDialog.dismiss();
        PreLoginResultInfo resultInfo = result.getObject();
        // A failed response may carry no object; in that case there is no fail reason to read, and
        // the fixed string resource is shown as a toast.
        if (resultInfo != null) {
            String error_code = resultInfo.getFail_Reason();
            activity.showErrorMessage(error_code);
        } else {
            ToastUtil.show(activity.context, activity.getString(R.string.camera_failure));
        }
    }
}
