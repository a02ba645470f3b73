/*
 * Starts robot cloud tasks on behalf of one listener: sending a working status, updating reported
 * state and fetching robot info. Each method queues one task that holds this controller, and the
 * tasks read the listener field to report back.
 */
package com.selrelor.redmond.activity.simple.visual;

import java.util.HashMap;

import app.robot.core.task.TaskExecutor;

public class RobotInfoController
{

    /**
     * Package-private so the tasks can read it when their callbacks run.
     */
    RobotInfoListener listener;

    public RobotInfoController(final RobotInfoListener listener)
    {
        this.listener = listener;
    }

    public void sendWorkingStatus(final String thingName, final String workingStatus)
    {
        TaskExecutor.execute(new WorkingStatusCallback(this, thingName, workingStatus));
    }

    public void updateRobotState(final String thingName, final HashMap<String,Object> state)
    {
        // The state map is handed to the task as given, so later changes by the caller may reach
        // the request.
        TaskExecutor.execute(new UpdateRobotStateCallback(this, thingName,state));
    }
    public void fetchRobotInfo(final String thingName)
    {
        TaskExecutor.execute(new FetchRobotInfoTask(this, thingName));
    }
}
