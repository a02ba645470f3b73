/*
 * Second login step. sendRequest runs the password login against the URL this callback was built
 * with. onSuccess stores the returned identity, signs in locally with the formatted phone and the
 * trimmed password, saves the account details, calls IotClientManager.getInstance and opens
 * MainActivity. onFail closes the loading dialog and shows the server's info text.
 */
package com.selrelor.redmond.activity.login;

import android.content.Intent;

import app.robot.cloud.IotClientManager;
import app.robot.net.AccountApi;
import app.util.AccountManager;
import app.util.LoadingDialog;
import app.util.PlaceManager;

import com.selrelor.redmond.activity.MainActivity;
import com.selrelor.redmond.model.IdentityInfo;
import com.selrelor.redmond.model.ResponseBean;

class LoginIdentityCallback extends app.robot.core.task.ResponseCallback<IdentityInfo> {
    final LoginRecordActivity loginActivity;
    final String url;

    LoginIdentityCallback(LoginRecordActivity loginActivity, String url) {
        this.loginActivity = loginActivity;
        this.url = url;
    }

    @Override
    public ResponseBean<IdentityInfo> sendRequest() {
        // The phone sent to the server joins the account with the place number, unlike the
        // place-formatted form used for the local sign-in in onSuccess.
        String phone = PlaceManager.joinPlaceAndNumber(loginActivity.account, loginActivity.place.getPlace_num());
        // The current IoT client is released before the request, and getInstance is called only
        // after the new identity has been saved.
        IotClientManager.release(true);
        return new AccountApi().login(url, phone, loginActivity.passwordEdit.getText().toString());
    }

    @Override
    public void onSuccess(ResponseBean<IdentityInfo> result) {
        LoadingDialog.dismiss();
        IdentityInfo identityInfo = result.getObject();
        AccountManager.getInstance().saveIdentity(identityInfo);
        // The local sign-in uses the trimmed password, while the server login and saveAccount use
        // it untrimmed.
        loginActivity.loginWithPassword(PlaceManager.formatPhoneForPlace(loginActivity.account,loginActivity.place), loginActivity.passwordEdit.getText().toString().trim());
        AccountManager.getInstance().saveAccount(loginActivity.account, loginActivity.passwordEdit.getText().toString(),loginActivity.place.getPlace_name(),loginActivity.place.getPlace_num());
        IotClientManager.getInstance();
        loginActivity.startActivity(new Intent(loginActivity, MainActivity.class));
    }

    @Override
    public void onFail(ResponseBean<IdentityInfo> result) {
        LoadingDialog.dismiss();
        String returnInfo = result.getInfo();
        loginActivity.showErrorMessage(returnInfo);
    }
}
