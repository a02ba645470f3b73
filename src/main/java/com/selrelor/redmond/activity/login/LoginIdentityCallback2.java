/*
 * sendRequest builds the place-qualified account, releases the IoT client and posts the
 * credentials; onSuccess stores identity, login records and account, then opens MainActivity;
 * onFail either retries in defaultMode or shows the error. passwordInput and selectedPlace are
 * read again in each method, so they must still hold the submitted values when the response
 * arrives.
 */
package com.selrelor.redmond.activity.login;

import android.content.Intent;

import com.selrelor.redmond.activity.MainActivity;
import com.selrelor.redmond.model.IdentityInfo;
import com.selrelor.redmond.model.ResponseBean;

import app.robot.core.task.ResponseCallback;
import app.util.AccountManager;
import app.util.LoadingDialog;
import app.util.PlaceManager;
import app.robot.cloud.IotClientManager;
import app.robot.net.AccountApi;

/**
 * Login step that sends the account and password to loginUrl. mode decides whether activity.account is
 * lower-cased before it is joined with the place number.
 */
class LoginIdentityCallback2 extends ResponseCallback<IdentityInfo> {
    final LoginActivity activity;

    final int mode;

    final String loginUrl;

    LoginIdentityCallback2(LoginActivity activity, int mode, String loginUrl) {
        this.activity = activity;
        this.mode = mode;
        this.loginUrl = loginUrl;
    }

    @Override
    public ResponseBean<IdentityInfo> sendRequest() {
        if (mode == activity.defaultMode) {
            activity.account = activity.account.toLowerCase();
        }
        String accountStr = PlaceManager.joinPlaceAndNumber(activity.account, activity.selectedPlace.getPlace_num());

        // release(true) runs before every attempt, including the retry; onSuccess calls
        // getInstance again and discards its result.
        IotClientManager.release(true);
        return new AccountApi().login(loginUrl, accountStr, activity.passwordInput.getText().toString());
    }

    @Override
    public void onSuccess(ResponseBean<IdentityInfo> value) {
        LoadingDialog.dismiss();
        IdentityInfo info = value.getObject();
        AccountManager.getInstance().saveIdentity(info);
        // saveRecords receives the trimmed password, while the request and saveAccount use the
        // untrimmed text.
        activity.saveRecords(PlaceManager.formatPhoneForPlace(activity.account, activity.selectedPlace), activity.passwordInput.getText().toString().trim());
        AccountManager.getInstance().saveAccount(activity.account, activity.passwordInput.getText().toString(), activity.selectedPlace.getPlace_name(), activity.selectedPlace.getPlace_num());
        IotClientManager.getInstance();
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    @Override
    public void onFail(ResponseBean<IdentityInfo> response) {
        // retry once in the default mode, which lower-cases the account
        if (mode == activity.loginMode) {
            // The retry passes the constructor's loginUrl argument again, not activity.account.
            activity.requestIdentity(loginUrl, activity.defaultMode);
        } else {
            // The loading dialog is dismissed only on the final failure, so it stays up while the
            // retry runs.
            LoadingDialog.dismiss();
            activity.showErrorDialog(response.getInfo());
        }
    }
}
