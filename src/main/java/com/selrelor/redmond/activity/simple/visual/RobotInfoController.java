package com.selrelor.redmond.activity.simple.visual;

import java.util.HashMap;

import app.robot.core.task.TaskExecutor;

/**
 * Starts robot info tasks on TaskExecutor. Each task reports back through listener, which
 * FetchRobotInfoTask allows to be null.
 */
public class RobotInfoController
{

    RobotInfoListener listener;

    public RobotInfoController(final RobotInfoListener param0)
    {
        this.listener = param0;
    }

    public void setRobotField(final String param0, final String param1)
    {
        TaskExecutor.execute(new HistoryMapCallback(this, param0, param1));
    }

    public void updateRobotState(final String param0, final HashMap<String,Object> param1)
    {
        TaskExecutor.execute(new UpdateRobotStateCallback(this, param0,param1));
    }
    public void fetchRobotInfo(final String param0)
    {
        TaskExecutor.execute(new FetchRobotInfoTask(this, param0));
    }
}
