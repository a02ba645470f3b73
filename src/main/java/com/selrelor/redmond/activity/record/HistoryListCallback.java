/*
 * Fetches one page of history map file names for the robot, using the activity's lastEvaluatedKey
 * and pageSize, and hands the result to appendHistoryList. Both outcomes clear the activity's
 * loading flag.
 */
package com.selrelor.redmond.activity.record;

import com.selrelor.redmond.model.HistoryMapListResponse;
import com.selrelor.redmond.model.ResponseBean;

import app.robot.core.task.ResponseCallback;
import app.util.LoadingDialog;
import app.robot.cloud.RobotCloudService;

class HistoryListCallback extends ResponseCallback<HistoryMapListResponse> {

    final RecordDetailActivity activity;

    HistoryListCallback(RecordDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(ResponseBean<HistoryMapListResponse> responseBean) {
        LoadingDialog.dismiss();
        // Without this reset, loadMore would return early for the rest of the activity's life, and
        // no further pages would load.
        activity.loading = false;
    }

    @Override
    public void onSuccess(ResponseBean<HistoryMapListResponse> responseBean) {
        LoadingDialog.dismiss();
        activity.loading = false;
        activity.appendHistoryList(responseBean.getObject());
    }

    @Override
    public ResponseBean<HistoryMapListResponse> sendRequest() {
        // lastEvaluatedKey starts at 1 and is replaced by each response's key.
        return RobotCloudService.getHistoryMapList(activity.robotInfo, activity.lastEvaluatedKey, activity.pageSize);
    }

}
