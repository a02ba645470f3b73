/*
 * Fetches the robot's reusable map list through the cloud service and hands the response object,
 * together with the owner, to MapManager.applyMapList. Both outcomes first close the shared
 * loading indicator. A failed request shows the request error toast, and no list is applied.
 */
package com.selrelor.redmond.activity.simple.management;

import android.widget.Toast;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.MapManagementResponse;
import com.selrelor.redmond.model.ResponseBean;

import app.robot.core.task.ResponseCallback;
import app.util.LoadingDialog;
import app.robot.cloud.RobotCloudService;

class MapListRequestCallback extends ResponseCallback<MapManagementResponse> {
    /**
     * Supplies the context for toasts and robotInfo for the request, and is passed to applyMapList
     * along with the response.
     */
    final MapManager owner;

    MapListRequestCallback(MapManager owner) {
        this.owner = owner;
    }

    @Override
    public void onFail(ResponseBean<MapManagementResponse> responseBean) {
        LoadingDialog.dismiss();
        Toast.makeText(owner.context, owner.context.getString(R.string.request_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ResponseBean<MapManagementResponse> responseBean) {
        LoadingDialog.dismiss();

        // A null object or an exception from updateMapList is caught here. Its stack trace is
        // printed and the error toast shown, after the loading indicator has closed.
        try {
            MapManagementResponse mapManagementResponse = responseBean.getObject();
            MapManager.applyMapList(owner, mapManagementResponse);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(owner.context, owner.context.getString(R.string.request_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public ResponseBean<MapManagementResponse> sendRequest() {
        return RobotCloudService.getReuseMapList(owner.robotInfo);
    }
}
