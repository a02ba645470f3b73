/*
 * Fetches the robot's current map from the cloud and passes the decoded text to the map screen.
 * sendRequest builds the request from the activity's robot identity and thing name, with app
 * "Redmond" and map version "1.0". onSuccess decodes the reply and calls MapActivity.postMapUi.
 * Failures are ignored.
 */
package com.selrelor.redmond.activity;

import android.text.TextUtils;
import android.util.Base64;

import app.robot.cloud.RobotCloudService;
import app.util.ByteUtils;

import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.lambda.RequestCurrentMap;

import app.robot.core.task.ResponseCallback;

import org.json.JSONObject;

class MapDataRequestTask extends ResponseCallback<JSONObject> {
    final MapActivity activity;

    MapDataRequestTask(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBean<JSONObject> bean) {
        // Skips all work once the activity has finished, so no map is posted to a closed screen.
        if (activity.isFinish) {
            return;
        }
        try {
            // Map_Data holds Base64 of compressed UTF-8 text. An empty value returns early without
            // calling postMapUi.
            String mapString = bean.getObject().getString("Map_Data");
            if (TextUtils.isEmpty(mapString)) {
                return;
            }
            byte[] decode = Base64.decode(mapString, Base64.DEFAULT);
            byte[] decompress = ByteUtils.decompress(decode);
            String decodeMap = new String(decompress, "UTF-8");
            MapActivity.postMapUi(activity, decodeMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ResponseBean<JSONObject> sendRequest() {
        RequestCurrentMap requestCurrentMap = new RequestCurrentMap();
        requestCurrentMap.setIdentity_Id(activity.robotInfo.getIdentity_Id());
        requestCurrentMap.setThing_Name(activity.robotInfo.getThing_Name());
        requestCurrentMap.setUser_APP("Redmond");
        requestCurrentMap.setMap_Version("1.0");
        return RobotCloudService.getCurrentMap(requestCurrentMap);
    }

    @Override
    public void onFail(ResponseBean<JSONObject> bean) {
    }
}
