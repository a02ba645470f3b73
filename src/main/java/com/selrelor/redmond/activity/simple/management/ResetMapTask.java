/*
 * Asks the cloud service to delete the temporary reuse map that the item holds, for the manager's
 * robot. MapManager.resetMap starts this task after opening its own dialog. Both outcomes close
 * that dialog with dismissDialog. A failure shows the error toast, and a success calls
 * showEmptyState without reloading the map list.
 */
package com.selrelor.redmond.activity.simple.management;

import android.widget.Toast;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.ResponseBean;

import app.robot.cloud.RobotCloudService;

import org.json.JSONObject;

class ResetMapTask extends app.robot.core.task.ResponseCallback<JSONObject>
{
    final MapManager manager;

    final MapItem item;

    ResetMapTask(final MapManager manager, final MapItem item)
    {
        this.manager = manager;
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
        this.manager.dismissDialog();
        this.manager.listener.showEmptyState();
    }

    @Override
    public ResponseBean<JSONObject> sendRequest() {
        return RobotCloudService.deleteTmpReuseMap(manager.robotInfo, item.getMapBean());
    }
}
