/*
 * Saves a new nickname on the cloud service for the EditNameActivity screen. The account is the
 * login name joined with the current place's number, and the nickname is the edit field's text.
 * Success returns that text to the caller as the "nick_name" extra with RESULT_OK and closes the
 * screen; failure shows a toast and keeps the screen open.
 */
package com.selrelor.redmond.activity.mine;

import android.app.Activity;
import android.content.Intent;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.PlaceBean;
import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.lambda.BaseLambdaResultInfo;
import com.selrelor.redmond.model.lambda.UpdateNickNameRequest;

import app.robot.cloud.RobotCloudService;
import app.util.LoadingDialog;
import app.util.PlaceManager;
import app.util.ToastUtil;

import app.robot.core.task.ResponseCallback;

class UpdateNickNameCallback extends ResponseCallback<BaseLambdaResultInfo> {

    final EditNameActivity activity;

    UpdateNickNameCallback(EditNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public ResponseBean<BaseLambdaResultInfo> sendRequest() {
        UpdateNickNameRequest request = new UpdateNickNameRequest();
        PlaceBean currentPlace = PlaceManager.getCurrentPlace(activity.context);
        String userName = PlaceManager.joinPlaceAndNumber(PlaceManager.getLoginName(), currentPlace.getPlace_num());
        request.setUser_Account(userName);
        request.setNickname(activity.nameEdit.getText().toString());
        return RobotCloudService.updateNickName(request);
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResultInfo> responseBean) {
        // Both outcomes dismiss the loading dialog first, so it does not stay up whichever way the
        // request ends.
        LoadingDialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra("nick_name", activity.nameEdit.getText().toString());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResultInfo> responseBean) {
        LoadingDialog.dismiss();
        ToastUtil.show(activity.context, R.string.toast_set_nick_name_failed);
    }
}
