package com.selrelor.redmond.activity.simple.visual;

import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.RobotInfo;

import app.robot.cloud.IotClientManager;
import app.robot.cloud.RobotCloudService;

/**
 * Loads the robot's state with its desired values by robotId and forwards the whole response to
 * the controller's listener.
 */
class FetchRobotInfoTask extends app.robot.core.task.ResponseCallback<RobotInfo>
{
    final RobotInfoController owner;

    final String robotId;

    FetchRobotInfoTask(final RobotInfoController param0, final String param1)
    {
        this.owner = param0;
        this.robotId = param1;
    }

    @Override
    public void onFail(ResponseBean<RobotInfo> param0)
    {
        // With no listener the result is dropped and nothing else reacts to it.
        if (this.owner.listener != null)
        {
            this.owner.listener.onRobotInfoFailed(param0);
        }
    }

    @Override
    public void onSuccess(ResponseBean<RobotInfo> param0)
    {
        if (this.owner.listener != null)
        {
            this.owner.listener.onRobotInfoLoaded(param0);
        }
    }

    @Override
    public ResponseBean<RobotInfo> sendRequest() {
        ResponseBean<RobotInfo> robotStateWithDesired = RobotCloudService.getRobotStateWithDesired(robotId, IotClientManager.getInstance().getIotDataClient());
        return robotStateWithDesired;
    }
}
