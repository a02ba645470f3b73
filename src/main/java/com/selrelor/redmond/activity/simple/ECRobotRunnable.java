/*
 * Polling task: each time it runs, it calls the activity's queryShadow.
 */
package com.selrelor.redmond.activity.simple;

/**
 * 描    述：轮询定时任务
 */
class ECRobotRunnable implements Runnable{

    final ECRobotActivity activity;

    ECRobotRunnable(ECRobotActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public void run()
    {
        activity.queryShadow();
    }
}
