/*
 * Fetches the robot's state, including its desired section, for one robot id through the IoT data
 * client. It passes the whole response to the controller's listener: onRobotInfoLoaded on success
 * and onRobotInfoFailed on failure. RobotInfoController.fetchRobotInfo starts it.
 */
package com.selrelor.redmond.activity.simple.visual;

import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.RobotInfo;

import app.robot.cloud.IotClientManager;
import app.robot.cloud.RobotCloudService;

class FetchRobotInfoTask extends app.robot.core.task.ResponseCallback<RobotInfo>
{
    final RobotInfoController owner;

    final String robotId;

    FetchRobotInfoTask(final RobotInfoController owner, final String robotId)
    {
        this.owner = owner;
        this.robotId = robotId;
    }

    @Override
    public void onFail(ResponseBean<RobotInfo> bean)
    {
        // The listener is read when the callback runs, not when the task is built; if it is null
        // then, the result is dropped.
        if (this.owner.listener != null)
        {
            this.owner.listener.onRobotInfoFailed(bean);
        }
    }

    @Override
    public void onSuccess(ResponseBean<RobotInfo> bean)
    {
        if (this.owner.listener != null)
        {
            this.owner.listener.onRobotInfoLoaded(bean);
        }
    }

    @Override
    public ResponseBean<RobotInfo> sendRequest() {
        // robotId is the thing name that fetchRobotInfo was given.
        return RobotCloudService.getRobotStateWithDesired(robotId, IotClientManager.getInstance().getIotDataClient());
    }
}
