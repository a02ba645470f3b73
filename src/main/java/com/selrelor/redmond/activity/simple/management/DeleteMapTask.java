/*
 * Sends updateLiveMap for the item's map bean on the manager's robot. MapManager.deleteMap starts
 * this task after showing the shared LoadingDialog. Both outcomes close that dialog. On success
 * the task then calls reloadMaps, which rebuilds the manager's list from a fresh response.
 */
package com.selrelor.redmond.activity.simple.management;

import android.widget.Toast;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.ResponseBean;

import app.util.LoadingDialog;
import app.robot.cloud.RobotCloudService;

import org.json.JSONObject;

class DeleteMapTask extends app.robot.core.task.ResponseCallback<JSONObject>
{
    final MapManager manager;

    final MapItem item;

    DeleteMapTask(final MapManager manager, final MapItem item)
    {
        this.manager = manager;
        this.item = item;
    }

    @Override
    public void onFail(ResponseBean<JSONObject> response)
    {
        LoadingDialog.dismiss();
        Toast.makeText(this.manager.context, this.manager.context.getString(R.string.toast_hand_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ResponseBean<JSONObject> response)
    {
        // The dismiss runs first, then reloadMaps shows the shared dialog again for the list
        // fetch.
        LoadingDialog.dismiss();
        this.manager.reloadMaps();
    }

    @Override
    public ResponseBean<JSONObject> sendRequest() {
        return RobotCloudService.updateLiveMap(manager.robotInfo, item.getMapBean());
    }
}
