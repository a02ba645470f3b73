/*
 * Sends a request to delete the unsaved reuse map that the item holds, for the manager's robot.
 * MapManager.checkMap starts this task after showing the shared LoadingDialog. Both outcomes close
 * that dialog, and only a failure shows the error toast.
 */
package com.selrelor.redmond.activity.simple.management;

import android.widget.Toast;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.ResponseBean;

import app.util.LoadingDialog;
import app.robot.cloud.RobotCloudService;

import org.json.JSONObject;

class CheckMapTask extends app.robot.core.task.ResponseCallback<JSONObject>
{
    final MapManager manager;

    final MapItem item;

    CheckMapTask(final MapManager manager, final MapItem item)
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
        // A success neither reloads the map list nor calls the listener.
        LoadingDialog.dismiss();
    }

    @Override
    public ResponseBean<JSONObject> sendRequest() {
        return RobotCloudService.deleteUnsavedReuseMap(manager.robotInfo, item.getMapBean());
    }
}
