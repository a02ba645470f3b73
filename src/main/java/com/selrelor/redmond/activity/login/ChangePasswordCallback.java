/*
 * Sends the new password for the password-change flow of PwdForgetActivity and reports the result
 * on that screen. sendRequest reads the place, source tag, extra info, account and trimmed
 * password directly from the activity's fields, formats the phone number, and calls AccountApi
 * with the "change_password" operation. onFail and onSuccess both close the shared loading dialog
 * first, then show either a mapped error or a success toast.
 */
package com.selrelor.redmond.activity.login;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.ResponseBean;

import app.robot.core.task.ResponseCallback;
import app.util.LoadingDialog;
import app.util.PlaceManager;
import app.util.RobotUtils;
import app.util.ToastUtil;
import app.robot.net.AccountApi;

import de.greenrobot.event.EventBus;

//更 改 密 码 接 口
class ChangePasswordCallback extends ResponseCallback<String> {

    final PwdForgetActivity activity;

    ChangePasswordCallback(PwdForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public ResponseBean<String> sendRequest() {
        String placeNum = PlaceManager.formatPhoneNumber(activity.sourceTag, activity.place);
        String password = activity.passwordEdit.getText().toString().trim();
        return new AccountApi().registerOrResetPassword(activity.extraInfo,
                "change_password", placeNum, activity.account, password);
    }

    @Override
    public void onFail(ResponseBean<String> responseBean) {
        LoadingDialog.dismiss();
        String info = responseBean.getInfo();
        // The request_error string is passed as the fallback text for mapping the server's info
        // into a login error message.
        String errorMsg = RobotUtils.getLoginErrorMessage(activity.context, info,
                activity.getString(R.string.request_error));
        ToastUtil.show(activity.context, errorMsg);
    }

    @Override
    public void onSuccess(ResponseBean<String> responseBean) {
        LoadingDialog.dismiss();
        ToastUtil.show(activity.context, activity.getString(R.string.toast_change_password_success));
        // Event code 2002 is posted on the default EventBus before this screen finishes, so
        // subscribers elsewhere can react to the change.
        EventBus.getDefault().post(new EventBean(2002));
        activity.finish();
    }
}
