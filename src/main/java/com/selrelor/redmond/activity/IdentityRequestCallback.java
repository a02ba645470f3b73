/*
 * Logs in again with the stored login name, place number and password to get fresh identity data.
 * On success, the IoT client is released, the new identity is saved, the client is obtained again,
 * and the activity's tokenIsRefreshing flag is cleared. Either outcome dismisses the loading
 * dialog.
 */
package com.selrelor.redmond.activity;

import com.selrelor.redmond.configs.ApiUrls;
import com.selrelor.redmond.model.IdentityInfo;
import com.selrelor.redmond.model.ResponseBean;

import app.robot.core.task.ResponseCallback;
import app.util.AccountManager;
import app.util.LoadingDialog;
import app.util.PlaceManager;
import app.robot.cloud.IotClientManager;
import app.robot.net.AccountApi;

/**
 * 重新登录获取用户身份信息
 */
class IdentityRequestCallback extends ResponseCallback<IdentityInfo> {
    final BaseActivity activity;

    IdentityRequestCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(ResponseBean<IdentityInfo> responseBean) {
        LoadingDialog.dismiss();
    }

    @Override
    public void onSuccess(ResponseBean<IdentityInfo> result) {
        LoadingDialog.dismiss();
        // The old IoT client is released before the identity is saved, and getInstance is called
        // after, so that call comes once the new identity is stored.
        IotClientManager.release(false);
        IdentityInfo identity = result.getObject();
        AccountManager.getInstance().saveIdentity(identity);
        IotClientManager.getInstance();
        //刷新成功，重置正在刷新标志,这里没有必要通知ui
        activity.tokenIsRefreshing = false;
    }

    @Override
    public ResponseBean<IdentityInfo> sendRequest() {
        String loginName = AccountManager.getInstance().getString("loginName", "");
        String placeNum = AccountManager.getInstance().getString("place_num", null);
        // The account id joins the place number with the login name; the place number defaults to
        // null, not empty, when none is stored.
        String accountId = PlaceManager.joinPlaceAndNumber(loginName, placeNum);
        return new AccountApi().login(ApiUrls.regionOverride, accountId, AccountManager.getInstance().getString("password", ""));
    }

}
