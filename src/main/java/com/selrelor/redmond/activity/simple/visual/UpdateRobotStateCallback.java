/*
 * Writes a map of state values to a thing's shadow through the cloud service and reports the
 * outcome to the owning controller's listener. sendRequest builds the response bean, and onSuccess
 * and onFail forward that bean to the listener when one is set.
 */
package com.selrelor.redmond.activity.simple.visual;

import com.selrelor.redmond.model.ResponseBean;

import java.util.HashMap;

import app.robot.core.task.ResponseCallback;
import app.robot.cloud.IotClientManager;
import app.robot.cloud.RobotCloudService;

class UpdateRobotStateCallback extends ResponseCallback<String> {
    final String thingName;
    final HashMap state;
    final RobotInfoController owner;

    UpdateRobotStateCallback(RobotInfoController outer, String thingName, HashMap state) {
        this.owner = outer;
        this.thingName = thingName;
        this.state = state;
    }

    @Override
    public void onFail(ResponseBean<String> bean) {
        // The listener is read when the callback fires, so one set or cleared after the request
        // began still takes effect.
        if (owner.listener != null) {
            owner.listener.onStateUpdateFailed(bean);
        }

    }

    @Override
    public void onSuccess(ResponseBean<String> bean) {
        if (owner.listener != null) {
            owner.listener.onStateUpdated(bean);
        }

    }

    @Override
    public ResponseBean<String> sendRequest() {
        ResponseBean<String> bean = new ResponseBean();
        String result = RobotCloudService.updateShadowByMap(this.thingName, this.state, IotClientManager.getInstance().getIotDataClient());
        // Only a result equal to "error", in any letter case, marks the bean as failed; any other
        // string counts as success, and the raw result is attached either way.
        if (result.equalsIgnoreCase("error")) {
            bean.setStatusError();
            bean.setObject(result);
        } else {
            bean.setStatusOK();
            bean.setObject(result);
        }

        return bean;
    }
}
