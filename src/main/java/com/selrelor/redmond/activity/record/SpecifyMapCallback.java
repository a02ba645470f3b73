/*
 * Loads the stored map for the record shown in MapDetailActivity, requesting it from the cloud
 * service by the record's file name. It closes the loading dialog that loadMap opened, then passes
 * the result to renderMap.
 */
package com.selrelor.redmond.activity.record;

import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.SpecifyHistoryMapResponse;

import app.robot.core.task.ResponseCallback;
import app.util.LoadingDialog;
import app.robot.cloud.RobotCloudService;

class SpecifyMapCallback extends ResponseCallback<SpecifyHistoryMapResponse> {

    final MapDetailActivity activity;

    SpecifyMapCallback(MapDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(ResponseBean<SpecifyHistoryMapResponse> responseBean) {
        // On failure no map is drawn and no message is shown.
        LoadingDialog.dismiss();
    }

    @Override
    public void onSuccess(ResponseBean<SpecifyHistoryMapResponse> responseBean) {
        LoadingDialog.dismiss();
        // getObject may return null; renderMap returns early in that case.
        activity.renderMap(responseBean.getObject());
    }

    @Override
    public ResponseBean<SpecifyHistoryMapResponse> sendRequest() {
        return RobotCloudService.getSpecifyHistoryMap(activity.robotInfo, activity.historyData.getFileName());
    }

}
