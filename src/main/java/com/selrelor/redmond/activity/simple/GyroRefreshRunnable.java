/*
 * Runnable that calls the gyro activity's fetchRobotStatus each time it runs.
 */
package com.selrelor.redmond.activity.simple;

class GyroRefreshRunnable implements Runnable{

    final GyroH320Activity activity;


    GyroRefreshRunnable(GyroH320Activity activity)
    {
        this.activity = activity;
    }


    @Override
    public void run()
    {
        activity.fetchRobotStatus();
    }
}
