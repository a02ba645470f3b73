/*
 * sendRequest asks the cloud service to continue the map upload for the activity's robot. Both
 * onSuccess and onFail are empty, so the response has no effect here.
 */
package com.selrelor.redmond.activity;

import app.robot.cloud.RobotCloudService;

import com.selrelor.redmond.model.ResponseBean;

import app.robot.core.task.ResponseCallback;

import org.json.JSONObject;

class MapStatusRequestTask extends ResponseCallback<JSONObject> {
    final MapActivity activity;

    MapStatusRequestTask(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBean<JSONObject> bean) {
    }

    @Override
    public ResponseBean<JSONObject> sendRequest() {
        return RobotCloudService.continueMapUpload(activity.robotInfo);
    }

    @Override
    public void onFail(ResponseBean<JSONObject> bean) {
    }
}
