/*
 * Handler callback that shows a cleaned-area value on the gyro screen: it reads the "area" double
 * from the message bundle, clears the activity's mapRequested flag and writes the formatted area
 * into areaText.
 */
package com.selrelor.redmond.activity.simple;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.util.RobotUtils;

class AreaMessageHandler implements Handler.Callback{

    final GyroH320Activity activity;


    AreaMessageHandler(GyroH320Activity activity)
    {
        this.activity = activity;
    }


    @Override
    public boolean handleMessage(Message msg)
    {
        Bundle bundle = msg.getData();
        // Cleared on every reply, including one whose bundle has no "area" entry.
        activity.mapRequested = false;
        // A missing "area" key makes Bundle.getDouble return 0.0, so a zero area is then shown.
        double realCleanCircle = bundle.getDouble("area");
        activity.areaText.setText(RobotUtils.formatArea(activity.context, realCleanCircle));
        // Returning false means the Handler's own handleMessage still runs after this callback.
        return false;
    }
}
