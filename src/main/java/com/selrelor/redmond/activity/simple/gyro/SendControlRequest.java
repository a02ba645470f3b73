/*
 * Background request that pushes the given schedule parameters to the device's cloud shadow
 * through the shared IoT data client and reports the outcome to the edit activity. Both outcome
 * callbacks close the loading dialog. On success it posts event 8123 with the thing name on the
 * default EventBus, returns the activity's data list under result code 8112 and finishes the
 * activity; on failure the activity stays open.
 */
package com.selrelor.redmond.activity.simple.gyro;

import android.content.Intent;

import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.ResponseBean;

import app.robot.cloud.IotClientManager;
import app.robot.cloud.RobotCloudService;
import app.util.LoadingDialog;
import app.util.Logger;

import app.robot.core.task.ResponseCallback;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

//请求控制数据
class SendControlRequest extends ResponseCallback<String> {
    final TctEditActivity activity;
    final HashMap params;
    final boolean sendFlag;

    SendControlRequest(TctEditActivity act, HashMap ps, boolean flag) {
        this.activity = act;
        this.params = ps;
        this.sendFlag = flag;
    }

    @Override
    public void onFail(ResponseBean<String> responseBean) {
        LoadingDialog.dismiss();
    }

    @Override
    public void onSuccess(ResponseBean<String> responseBean) {
        LoadingDialog.dismiss();
        Logger.info("控制结果：-----：", responseBean.getObject());
        EventBus.getDefault().post(new EventBean(8123, this.activity.thingName));
        Intent data = new Intent();
        data.putParcelableArrayListExtra("data_size", this.activity.dataList);
        // setResult has to come before finish, so the caller receives code 8112 with the list.
        this.activity.setResult(8112, data);
        this.activity.finish();
    }

    @Override
    public ResponseBean<String> sendRequest() {
        AWSIotDataClient iotDataClient = IotClientManager.getInstance().getIotDataClient();
        // sendFlag goes to updateShadowWithFlag unchanged.
        return RobotCloudService.updateShadowWithFlag(this.activity.thingName, params, iotDataClient, this.sendFlag);
    }
}
