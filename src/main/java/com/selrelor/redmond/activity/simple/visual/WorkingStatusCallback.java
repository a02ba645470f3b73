package com.selrelor.redmond.activity.simple.visual;

import com.selrelor.redmond.model.ResponseBean;

import app.robot.core.task.ResponseCallback;
import app.robot.cloud.IotClientManager;
import app.robot.cloud.RobotCloudService;

/**
 * Writes one working status to the thing's shadow, and passes the outcome to the owner's
 * listener if one is set.
 */
class WorkingStatusCallback extends ResponseCallback<String> {
    final String thingName;
    final String workingStatus;
    final RobotInfoController owner;

    WorkingStatusCallback(RobotInfoController outer, String thingName, String workingStatus) {
        this.owner = outer;
        this.thingName = thingName;
        this.workingStatus = workingStatus;
    }

    @Override
    public void onFail(ResponseBean<String> bean) {
        if (owner.listener != null) {
            owner.listener.onWorkingStatusFailed(bean);
        }

    }

    @Override
    public void onSuccess(ResponseBean<String> bean) {
        if (owner.listener != null) {
            owner.listener.onWorkingStatusSent(bean);
        }

    }

    @Override
    public ResponseBean<String> sendRequest() {
        ResponseBean<String> bean = new ResponseBean();
        String result = RobotCloudService.updateWorkingStatus(this.thingName, this.workingStatus, IotClientManager.getInstance().getIotDataClient());
        // Status is "1" whatever updateWorkingStatus returns; the raw result string is handed
        // on as the object.
        bean.setStatusOK();
        bean.setObject(result);
        return bean;
    }
}
