/*
 * Request callback that deletes the edited saved map through the cloud service, using the robot
 * and map bean read from the edit activity. Both outcomes first close the shared loading
 * indicator. Success finishes the activity with a result; failure shows an error toast and leaves
 * the screen open.
 */
package com.selrelor.redmond.activity.simple.management;

import android.widget.Toast;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.ResponseBean;

import app.robot.core.task.ResponseCallback;
import app.util.LoadingDialog;
import app.robot.cloud.RobotCloudService;

import org.json.JSONObject;

class DeleteMapCallback extends ResponseCallback<JSONObject> {
    final MapManagementEditActivity activity;

    DeleteMapCallback(MapManagementEditActivity activity) {
        this.activity = activity;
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
        return RobotCloudService.deleteSavedReuseMap(activity.robotInfo, activity.mapBean);
    }
}
