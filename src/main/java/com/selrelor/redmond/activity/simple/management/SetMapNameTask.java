/*
 * Sends saveLiveMap with the given name and the item's map bean for the manager's robot.
 * MapManager.updateMapName starts this task after showing the shared LoadingDialog. Both outcomes
 * close that dialog; a failure shows the error toast. A success calls reloadMaps, which shows the
 * dialog again and rebuilds the list.
 */
package com.selrelor.redmond.activity.simple.management;

import android.widget.Toast;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.ResponseBean;

import app.util.LoadingDialog;
import app.robot.cloud.RobotCloudService;

import org.json.JSONObject;

class SetMapNameTask extends app.robot.core.task.ResponseCallback<JSONObject>
{
    final MapManager manager;

    final String mapName;

    final MapItem item;

    SetMapNameTask(final MapManager manager, final String mapName, final MapItem item)
    {
        this.manager = manager;
        this.mapName = mapName;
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
        LoadingDialog.dismiss();
        this.manager.reloadMaps();
    }

    @Override
    public ResponseBean<JSONObject> sendRequest() {
        return RobotCloudService.saveLiveMap(mapName, manager.robotInfo, item.getMapBean());
    }
}
