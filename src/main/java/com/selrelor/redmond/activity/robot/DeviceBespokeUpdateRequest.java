/*
 * Sends an update that the list screen has already built to updateAutoReservation. Success only
 * closes the loading dialog and logs. Failure closes it and shows an error toast. The list is not
 * reloaded in either case.
 */
package com.selrelor.redmond.activity.robot;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.lambda.BaseLambdaResultInfo;
import com.selrelor.redmond.model.lambda.RequestUpdateAuto;

import app.util.ToastUtil;
import app.util.Logger;
import app.util.LoadingDialog;
import app.robot.cloud.RobotCloudService;
import app.robot.core.task.ResponseCallback;

class DeviceBespokeUpdateRequest extends ResponseCallback<BaseLambdaResultInfo> {

    final DeviceBespokeActivity activity;
    final RequestUpdateAuto request;

    DeviceBespokeUpdateRequest(DeviceBespokeActivity activity, RequestUpdateAuto request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public ResponseBean<BaseLambdaResultInfo> sendRequest() {
        // The request is sent exactly as the caller built it; nothing is filled in here.
        return RobotCloudService.updateAutoReservation(request);
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResultInfo> response) {
        Logger.debug("修改成功", "-----------------");
        LoadingDialog.dismiss();
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResultInfo> response) {
        LoadingDialog.dismiss();
        ToastUtil.show(activity.context, R.string.toast_hand_error);
        Logger.debug("修改失败", "------------");
    }
}
