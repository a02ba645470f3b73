/*
 * Runs one version check as a ResponseCallback task. sendRequest fills the caller's
 * RequestCheckVersion with the stored login name, place number, platform, app version and
 * language, then calls RobotCloudService.checkVersion. onFail and onSuccess pass the resulting
 * ResponseBean on to the owning VersionChecker's callback.
 */
package com.selrelor.redmond.activity.simple;

import com.selrelor.redmond.R;
import com.selrelor.redmond.configs.TApplication;
import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.lambda.RequestCheckVersion;
import com.selrelor.redmond.model.lambda.ResultCheckVersion;

import app.robot.core.task.ResponseCallback;
import app.util.AppInfo;
import app.util.AccountManager;
import app.robot.cloud.RobotCloudService;

class CheckVersionRequest extends ResponseCallback<ResultCheckVersion>{
    final RequestCheckVersion version;
    final VersionChecker helper;

    CheckVersionRequest(VersionChecker helper,RequestCheckVersion version) {
        this.helper = helper;
        this.version = version;
    }

    @Override
    public void onFail(ResponseBean<ResultCheckVersion> errorBean) {
        // The callback is read when the result arrives, so a VersionChecker built with a null
        // callback still runs the request and the outcome reaches no one.
        if(helper.callback != null){
            helper.callback.onCheckVersionFail(errorBean);
        }
    }

    @Override
    public void onSuccess(ResponseBean<ResultCheckVersion> bean) {
        if(helper.callback != null){
            helper.callback.onCheckVersionSuccess(bean);
        }
    }

    @Override
    public ResponseBean<ResultCheckVersion> sendRequest() {

        // Missing preferences fall back to empty strings, so the request is still sent with an
        // empty account or area code.
        String account = AccountManager.getInstance().getString("loginName", "");
        String place_num = AccountManager.getInstance().getString("place_num", "");


        // Writes into the RequestCheckVersion the caller passed to VersionChecker.checkVersion,
        // replacing these five values whatever they held before.
        version.setArea_Code(place_num);
        version.setUser_Account(account);
        version.setAPP_Type("android");
        version.setAPP_Version(AppInfo.getVersionName(TApplication.getInstance()));
        version.setLanguage(TApplication.getInstance().getString(R.string.language));

        return RobotCloudService.checkVersion(version);
    }
}
