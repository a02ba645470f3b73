/*
 * Registers a push token with the cloud service. sendRequest builds a login request carrying the
 * account key, the token, "GCM" as push tool, the system version, the language and the app
 * version, and posts it. Both the success and failure callbacks are empty, so the reply has no
 * effect here.
 */
package com.selrelor.redmond.activity;

import app.robot.cloud.RobotCloudService;
import app.util.AppInfo;

import com.selrelor.redmond.configs.TApplication;
import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.lambda.BaseLambdaResultInfo;
import com.selrelor.redmond.model.lambda.GcmTokenRequest;

import app.robot.core.task.ResponseCallback;

class GcmTokenRequestTask extends ResponseCallback<BaseLambdaResultInfo> {
    final MainActivity activity;
    final String pushToken;

    GcmTokenRequestTask(MainActivity activity, String pushToken) {
        this.activity = activity;
        this.pushToken = pushToken;
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResultInfo> bean) {
    }

    @Override
    public ResponseBean<BaseLambdaResultInfo> sendRequest() {
        GcmTokenRequest requestRegister = new GcmTokenRequest();
        requestRegister.setOpt("login");
        requestRegister.setIdentifier(TApplication.getAccountKey());
        requestRegister.setPushMsgToken(pushToken);
        requestRegister.setPushTool("GCM");
        requestRegister.setSystemVersion(AppInfo.getSystemVersion());
        requestRegister.setLocalLanguage(AppInfo.getLocalLanguage());
        // The app version is the version name prefixed with "Redmond" and no separator: version
        // name 2.1 gives "Redmond2.1".
        requestRegister.setAPPVersion("Redmond" + AppInfo.getVersionName(activity.context));
        return RobotCloudService.postPushToken(requestRegister);
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResultInfo> bean) {
    }
}
