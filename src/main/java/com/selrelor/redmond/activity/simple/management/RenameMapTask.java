package com.selrelor.redmond.activity.simple.management;

import android.widget.Toast;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.ResponseBean;

import app.util.LoadingDialog;
import app.robot.cloud.RobotCloudService;

import org.json.JSONObject;

/**
 * Saves the item's map as a reuse map named mapName. Success reloads the list; failure leaves it
 * as it is and shows a toast.
 */
class RenameMapTask extends app.robot.core.task.ResponseCallback<JSONObject>
{
    final MapManager manager;

    final String mapName;

    final MapItem callback;

    RenameMapTask(final MapManager param0, final String param1, final MapItem param2)
    {
        this.manager = param0;
        this.mapName = param1;
        this.callback = param2;
    }

    @Override
    public void onFail(ResponseBean<JSONObject> param0)
    {
        // Closes the LoadingDialog that renameMap opened.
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
        ResponseBean<JSONObject> responseBean = RobotCloudService.saveReuseMap(mapName, manager.robotInfo, callback.getMapBean());
        return responseBean;
    }
}
