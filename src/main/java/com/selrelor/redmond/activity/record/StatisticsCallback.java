/*
 * Requests the robot's total cleaning statistics and passes them to
 * RecordDetailActivity.showStatistics. It runs alongside the first HistoryListCallback that init
 * starts.
 */
package com.selrelor.redmond.activity.record;

import com.selrelor.redmond.model.HistoryMapStatisticsResponse;
import com.selrelor.redmond.model.ResponseBean;

import app.robot.core.task.ResponseCallback;
import app.robot.cloud.RobotCloudService;

class StatisticsCallback extends ResponseCallback<HistoryMapStatisticsResponse> {

    final RecordDetailActivity activity;

    StatisticsCallback(RecordDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(ResponseBean<HistoryMapStatisticsResponse> responseBean) {
    }

    @Override
    public void onSuccess(ResponseBean<HistoryMapStatisticsResponse> responseBean) {
        // showStatistics returns without changes if the object is null.
        activity.showStatistics(responseBean.getObject());
    }

    @Override
    public ResponseBean<HistoryMapStatisticsResponse> sendRequest() {
        return RobotCloudService.getHistoryMapStatistics(activity.robotInfo);
    }

}
