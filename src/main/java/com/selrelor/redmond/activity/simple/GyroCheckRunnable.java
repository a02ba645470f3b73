/*
 * Runnable that calls the gyro activity's runInBackground each time it runs.
 */
package com.selrelor.redmond.activity.simple;

class GyroCheckRunnable implements Runnable{

    final GyroH320Activity activity;


    GyroCheckRunnable(GyroH320Activity activity)
    {
        this.activity = activity;
    }


    @Override
    public void run()
    {
        activity.runInBackground();
    }
}
