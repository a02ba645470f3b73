/*
 * Reads the robot's thing shadow through the IoT data client and checks that the reported
 * hismap_id matches the item's map id, ignoring case. On a match it calls onMapUseResult(true). A
 * mismatch or a shadow that can't be parsed shows the error toast instead, so the listener never
 * receives false. Every path first closes the manager's own dialog, which loadMap may have opened.
 */
package com.selrelor.redmond.activity.simple.management;

import android.widget.Toast;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.ResponseBean;

import app.robot.cloud.IotClientManager;
import app.robot.cloud.RobotCloudService;

import org.json.JSONObject;

class VerifyMapTask extends app.robot.core.task.ResponseCallback<String>
{
    final MapManager manager;

    final MapItem item;

    VerifyMapTask(final MapManager manager, final MapItem item)
    {
        this.manager = manager;
        this.item = item;
    }

    @Override
    public void onFail(ResponseBean<String> response)
    {
        this.manager.dismissDialog();
        Toast.makeText(this.manager.context, this.manager.context.getString(R.string.toast_hand_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ResponseBean<String> response)
    {
        this.manager.dismissDialog();
        // The shadow string comes from sendRequest, which wraps whatever getThingShadow returned.
        final String object = response.getObject();
        try {
            // If "state" or "reported" is missing, the chained call throws and the catch
            // prints it and shows the error toast. The dialog is already closed.
            final JSONObject jsonObject = new JSONObject(object);
            // The robot's reported map id must match the selected map
            if (jsonObject.optJSONObject("state").optJSONObject("reported").optString("hismap_id").equalsIgnoreCase(this.item.getMapBean().getMap_Id())) {
                this.manager.listener.onMapUseResult(true);
            }
            else {
                // By this point the dialog was already closed at the start of onSuccess.
                this.manager.dismissDialog();
                Toast.makeText(manager.context, manager.context.getString(R.string.toast_hand_error), Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(manager.context, manager.context.getString(R.string.toast_hand_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public ResponseBean<String> sendRequest() {
        // The response is marked OK no matter what the shadow holds, so any mismatch is detected
        // in onSuccess rather than onFail.
        ResponseBean<String> stringResponseBean = new ResponseBean<>();
        // The robot is identified by its thing name from the manager's RobotInfo.
        String shadow = RobotCloudService.getThingShadow(manager.robotInfo.getThing_Name(), IotClientManager.getInstance().getIotDataClient());
        stringResponseBean.setObject(shadow);
        stringResponseBean.setStatusOK();
        return stringResponseBean;
    }
}
