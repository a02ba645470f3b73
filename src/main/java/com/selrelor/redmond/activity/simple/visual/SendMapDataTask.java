/*
 * A background request that writes wall map data. sendRequest passes the stored URL and parameter
 * map to RobotCloudService.updateWallShadow with the shared IoT data client and wraps the string
 * reply in a ResponseBean. The success and failure hooks are empty.
 */
package com.selrelor.redmond.activity.simple.visual;

import com.selrelor.redmond.model.ResponseBean;

import java.util.HashMap;

import app.robot.core.task.ResponseCallback;
import app.robot.cloud.IotClientManager;
import app.robot.cloud.RobotCloudService;

class SendMapDataTask extends ResponseCallback<String> {
    final WallZoneUploader uploader;
    final String requestUrl;
    final HashMap params;

    SendMapDataTask(WallZoneUploader outer, String requestUrl, HashMap params) {
        this.uploader = outer;
        this.requestUrl = requestUrl;
        this.params = params;
    }

    @Override
    public ResponseBean<String> sendRequest() {
        ResponseBean<String> responseBean = new ResponseBean<>();
        String result = RobotCloudService.updateWallShadow(requestUrl, params, IotClientManager.getInstance().getIotDataClient());
        // A reply of "error" in any letter case marks the bean as failed, and any other reply
        // counts as success. The raw reply is kept as the bean's object either way.
        if (result.equalsIgnoreCase("error")) {
            responseBean.setStatusError();
        } else {
            responseBean.setStatusOK();
        }
        responseBean.setObject(result);
        return responseBean;
    }

    @Override
    public void onSuccess(ResponseBean<String> responseBean) {

    }

    @Override
    public void onFail(ResponseBean<String> responseBean) {

    }
}
