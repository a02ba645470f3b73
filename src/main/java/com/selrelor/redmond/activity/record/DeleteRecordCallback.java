/*
 * Sends the cloud request that deletes one history map file. On success it drops that record from
 * the activity's list and refreshes the adapter. On either outcome it closes the loading dialog
 * that deleteRecord opened before queueing this task with TaskExecutor.
 */
package com.selrelor.redmond.activity.record;

import com.selrelor.redmond.model.HistoryMapData;
import com.selrelor.redmond.model.ResponseBean;

import app.robot.core.task.ResponseCallback;
import app.util.LoadingDialog;
import app.robot.cloud.RobotCloudService;

import org.json.JSONObject;

class DeleteRecordCallback extends ResponseCallback<JSONObject> {

    final RecordDetailActivity activity;

    final HistoryMapData historyData;

    DeleteRecordCallback(RecordDetailActivity activity, HistoryMapData data) {
        this.activity = activity;
        this.historyData = data;
    }

    @Override
    public void onFail(ResponseBean<JSONObject> responseBean) {
        // On failure the record stays in historyList, so its row remains visible.
        LoadingDialog.dismiss();
    }

    @Override
    public void onSuccess(ResponseBean<JSONObject> responseBean) {
        LoadingDialog.dismiss();
        try {
            // ArrayList.remove(Object) matches by equals; if the record is already gone, for
            // example after a second delete of the same row, it returns false and the list is
            // unchanged.
            activity.historyList.remove(historyData);
            activity.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ResponseBean<JSONObject> sendRequest() {
        return RobotCloudService.deleteHistoryMap(activity.robotInfo, historyData.getFileName());
    }

}
