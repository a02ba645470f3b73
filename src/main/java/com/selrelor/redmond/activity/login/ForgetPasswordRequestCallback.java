/*
 * Background request for a password verification code, run by ForgetPasswordActivity with a mode
 * code. sendRequest picks the API call from operationType, onSuccess keeps the returned code in
 * activity.verifyCode, and onFail retries or shows the error. It reads and writes activity fields
 * directly, so account and selectedPlace must be set before it runs.
 */
package com.selrelor.redmond.activity.login;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.ResponseBean;

import app.robot.core.task.ResponseCallback;
import app.util.PlaceManager;
import app.util.RobotUtils;
import app.robot.net.AccountApi;

class ForgetPasswordRequestCallback extends ResponseCallback<String> {
    final ForgetPasswordActivity activity;

    final int mode;

    ForgetPasswordRequestCallback(ForgetPasswordActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public ResponseBean<String> sendRequest() {
        if (mode == activity.registerTypeCode) {
            activity.account = activity.account.toLowerCase();
        }

        // Any other operationType, including the register values set by the dialog listeners,
        // takes requestPasswordByPhone; both calls get the same arguments.
        if (activity.operationType.equalsIgnoreCase("change_password")) {
            return new AccountApi().changePasswordByPhone(
                    PlaceManager.isChinaCode(activity.selectedPlace.getPlace_num()),
                    PlaceManager.joinPlaceAndNumber(activity.account, activity.selectedPlace.getPlace_num()), true);
        } else {
            return new AccountApi().requestPasswordByPhone(
                    PlaceManager.isChinaCode(activity.selectedPlace.getPlace_num()), PlaceManager.joinPlaceAndNumber(activity.account, activity.selectedPlace.getPlace_num()), true);
        }
    }

    @Override
    public void onSuccess(ResponseBean<String> value) {
        activity.verifyCode = value.getObject();
    }

    @Override
    public void onFail(ResponseBean<String> response) {
        // retry once in the other mode, which lower-cases the account
        if (mode == activity.resetTypeCode) {
            // A callback built with registerTypeCode takes the else branch on failure, so the
            // chain stops after one retry.
            activity.requestVerifyCode(activity.registerTypeCode);
        } else {
            activity.waitingVerify = false;
            activity.startCountdown(-1);
            String info = response.getInfo();
            String message = RobotUtils.getLoginErrorMessage(activity.context, info, activity.getString(R.string.request_error));
            activity.showLoading(message);
        }
    }
}
