/*
 * Registers the robot through the device's local config endpoint. sendRequest reads the activity's
 * identity, language, robot and user JIDs, configUrl and thingRegisterUrl, and passes them to
 * RobotApi.registerRobot. A success advances the activity to the Wi-Fi-config step and stores the
 * returned Thing_Name. A failure starts smart config again through the handler.
 */
package com.selrelor.redmond.activity.newversion3;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.ResponseBean;

import app.robot.core.task.ResponseCallback;
import app.util.Logger;
import app.util.RobotUtils;
import app.robot.net.RobotApi;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigResponseCallback extends ResponseCallback<String> {
    /**
     * All state is read from and written to the activity reached through this handler.
     */
    final DeployMessageHandler handler;

    ConfigResponseCallback(DeployMessageHandler deployMessageHandler) {
        handler = deployMessageHandler;
    }

    @Override
    public void onSuccess(ResponseBean<String> responseBean) {
        Logger.d("Smark" + "Config" + "配置方式，返回结果", responseBean.toString());
        // Resetting the shared counter means a later failure run starts again with the full retry
        // limit.
        handler.activity.retryCount = 0;
        handler.activity.setDeployStep(SmarkAndApDeployActivity.STATE_DEPLOY_CONFIG_Wifi, 100);
        handler.activity.registerDeviceView.setSelected(true);
        handler.activity.registerDeviceView.setTextColor(handler.activity.getResources().getColor(R.color.text_titl_color));

        try {
            String object = responseBean.getObject();
            JSONObject jsonObject = new JSONObject(object);
            // optString returns an empty string when the key is absent. If the body is not valid
            // JSON, the stack trace is printed and thingName keeps its previous value.
            handler.activity.thingName = jsonObject.optString("Thing_Name");
            Logger.d("获取到Thing_Name",handler.activity.thingName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public ResponseBean<String> sendRequest() {
        String region = handler.activity.identityInfo.getRegion();
        String identityId = handler.activity.identityInfo.getIdentityId();
        String language = handler.activity.getResources().getString(R.string.device_language);// 硬件代码语言
        // The robot JID goes through RobotUtils.convertJid before it is sent as the action
        // argument.
        String action = RobotUtils.convertJid(handler.activity.deployBean.robotJid);
        return new RobotApi().registerRobot(
                handler.activity.configUrl,
                region,
                identityId,
                action,
                handler.activity.deployBean.userJid,
                language,
                handler.activity.thingRegisterUrl);

    }

    @Override
    public void onFail(ResponseBean<String> beanResponse) {
        handler.activity.retryCount++;

        Logger.d("SmarkConfig" + "配置方式，出错", beanResponse.toString());
        // The counter is shared with onResume, which sets it back to 0. Failures from 0 up to 99
        // each retry, and the hundredth consecutive failure stops retrying.
        if (handler.activity.retryCount < 100) {
            handler.startSmartConfig();
        }
    }
}
