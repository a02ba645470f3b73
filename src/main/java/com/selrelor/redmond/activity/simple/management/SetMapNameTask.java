package com.selrelor.redmond.activity.simple.management;

import android.widget.Toast;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.ResponseBean;

import app.util.LoadingDialog;
import app.robot.cloud.RobotCloudService;

import org.json.JSONObject;

/**
 * Saves the live map under mapName. On success the whole map list is fetched again so the saved
 * entry shows up.
 */
class SetMapNameTask extends app.robot.core.task.ResponseCallback<JSONObject>
{
    final MapManager manager;

    final String mapName;

    final MapItem callback;

    SetMapNameTask(final MapManager param0, final String param1, final MapItem param2)
    {
        this.manager = param0;
        this.mapName = param1;
        this.callback = param2;
    }

    @Override
    public void onFail(ResponseBean<JSONObject> param0)
    {
        // Closes the shared LoadingDialog that updateMapName opened, not the manager's
        // MapProgressDialog.
        LoadingDialog.dismiss();
        Toast.makeText(this.manager.context, this.manager.context.getString(R.string.toast_hand_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ResponseBean<JSONObject> param0)
    {
        LoadingDialog.dismiss();
        this.manager.reloadMaps();
    }

    @Override
    public ResponseBean<JSONObject> sendRequest() {
        ResponseBean<JSONObject> responseBean = RobotCloudService.saveLiveMap(mapName, manager.robotInfo, callback.getMapBean());
        return responseBean;
    }
}
