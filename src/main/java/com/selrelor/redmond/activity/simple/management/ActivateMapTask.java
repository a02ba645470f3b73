/*
 * Asks the cloud service to enable the given map for reuse on the manager's robot.
 * MapManager.loadMap starts this task after opening its own dialog. On failure the task closes
 * that dialog and shows the error toast. On success it leaves the dialog open and passes the
 * manager's waitingTime and the item to the listener's updateMapItem.
 */
package com.selrelor.redmond.activity.simple.management;

import android.widget.Toast;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.MapManagementBean;
import com.selrelor.redmond.model.ResponseBean;

import app.robot.cloud.RobotCloudService;

import org.json.JSONObject;

class ActivateMapTask extends app.robot.core.task.ResponseCallback<JSONObject>
{
    /**
     * The manager supplies the context, the robot, the listener, waitingTime and the dialog that
     * onFail closes.
     */
    final MapManager manager;

    /**
     * loadMap takes this bean from the item when it builds the task, so the request uses the bean
     * as it was at that moment.
     */
    final MapManagementBean mapBean;

    final MapItem item;

    ActivateMapTask(final MapManager manager, final MapManagementBean mapBean, final MapItem item)
    {
        this.manager = manager;
        this.mapBean = mapBean;
        this.item = item;
    }

    @Override
    public void onFail(ResponseBean<JSONObject> response)
    {
        this.manager.dismissDialog();
        Toast.makeText(this.manager.context, this.manager.context.getString(R.string.toast_hand_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ResponseBean<JSONObject> response)
    {
        // waitingTime is the value from the most recent map list response, and 0 before the first
        // one.
        this.manager.listener.updateMapItem(this.manager.waitingTime, this.item);
    }

    @Override
    public ResponseBean<JSONObject> sendRequest() {
        return RobotCloudService.enableReuseMap(manager.robotInfo, mapBean);
    }
}
