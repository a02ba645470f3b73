/*
 * Request callback that renames the edited map through the cloud service to the name captured at
 * construction, with the robot and map bean read from the edit activity. Both outcomes first close
 * the shared loading indicator. Success finishes the activity with a result; failure shows an
 * error toast and keeps the screen open so the name can be edited again.
 */
package com.selrelor.redmond.activity.simple.management;

import android.widget.Toast;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.ResponseBean;

import app.robot.core.task.ResponseCallback;
import app.util.LoadingDialog;
import app.robot.cloud.RobotCloudService;

import org.json.JSONObject;

class SaveMapCallback extends ResponseCallback<JSONObject> {
    final MapManagementEditActivity activity;
    final String newName;

    SaveMapCallback(MapManagementEditActivity activity, String newName) {
        this.activity = activity;
        this.newName = newName;
    }

    @Override
    public void onFail(ResponseBean<JSONObject> responseBean) {
        LoadingDialog.dismiss();

        Toast.makeText(activity.context, activity.getString(R.string.toast_hand_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ResponseBean<JSONObject> responseBean) {
        LoadingDialog.dismiss();
        activity.finishWithResult();
    }

    @Override
    public ResponseBean<JSONObject> sendRequest() {
        return RobotCloudService.updateReuseMapName(newName, activity.robotInfo, activity.mapBean);
    }
}
