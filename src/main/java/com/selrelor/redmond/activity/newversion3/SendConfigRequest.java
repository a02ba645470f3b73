/*
 * Sends the Wi-Fi credentials and cloud identity to the device over the given Network, as the
 * request half of a ResponseCallback whose success and failure hooks update the activity. After a
 * one-second pause, gyro models get a nested ApWifiInfo JSON posted to SETWIFI_URL, and other
 * models get a flat map posted to AP_ADDRESS_URL. Success moves the screen to step 3 at 45 percent
 * and keeps any Thing_Name the device returns. Failure calls the activity's bindProcessToNetwork
 * again.
 */
package com.selrelor.redmond.activity.newversion3;

import android.net.Network;
import android.text.TextUtils;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.version3.ApWifiInfo;

import app.robot.core.task.ResponseCallback;
import app.util.CommonUtils;
import app.util.GsonHolder;
import app.util.Logger;
import app.util.RobotUtils;
import app.robot.cloud.RobotCloudService;
import app.robot.net.WifiConfigurator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据发送
 */

class SendConfigRequest extends ResponseCallback<Boolean> {
    final SmarkAndApDeployActivity activity;
    /**
     * The Network handed to sendWifiConfig for both request forms.
     */
    final Network network;

    SendConfigRequest(SmarkAndApDeployActivity activity, Network network) {
        this.activity = activity;
        this.network = network;
    }

    @Override
    public ResponseBean<Boolean> sendRequest() {
        // Waits one second before building the request, which blocks whichever thread runs
        // sendRequest.
        CommonUtils.sleep(1000);
        //是否是陀螺仪  true则是陀螺仪
        if (RobotUtils.isGyroModel(activity.deployBean.robotJid)) {
            // The JSON nests request, station and connect-station objects, and the robot JID is
            // sent as the token.
            ApWifiInfo apWifiInfo = new ApWifiInfo();
            ApWifiInfo.RequestBean requestBean = new ApWifiInfo.RequestBean();
            ApWifiInfo.RequestBean.StationBean stationBean = new ApWifiInfo.RequestBean
                    .StationBean();
            ApWifiInfo.RequestBean.StationBean.ConnectStationBean connectStationBean = new ApWifiInfo
                    .RequestBean.StationBean.ConnectStationBean();
            connectStationBean.setAdmin(activity.deployBean.userJid);
            connectStationBean.setPassword(activity.deployBean.pas);
            connectStationBean.setSsid(activity.deployBean.ssid);
            connectStationBean.setToken(activity.deployBean.robotJid);
            // identityInfo is read here without a null check, so this branch needs it to be set.
            connectStationBean.setIdentity_Id(activity.identityInfo.getIdentityId());
            connectStationBean.setRegion_Info(activity.identityInfo.getRegion());
            String subtype = RobotUtils.getModelPrefix(activity.deployBean.robotJid);
            // Both checks take the model prefix with a trailing dash. Only demo and legacy devices
            // get timezone offsets, which putTimezoneOffset fills into a scratch map and which are
            // read back as Integer.
            if (RobotUtils.isDemoDevice(subtype + "-") || RobotUtils.isLegacyDevice(subtype +
                    "-")) {
                Map<String, Object> info = new HashMap<>();
                RobotCloudService.putTimezoneOffset(info, true);
                connectStationBean.setOffset_hours((Integer) info.get("offset_hours"));
                connectStationBean.setOffset_minutes((Integer) info.get("offset_minutes"));
            }
            connectStationBean.setSub_Type(subtype);
            connectStationBean.setLanguage(activity.getResources().getString(R.string
                    .device_language));
            connectStationBean.setUser_Account(activity.deployBean.userJid);
            connectStationBean.setAPP_Info("Homeline");
            connectStationBean.setRegister_Url(activity.thingRegisterUrl);
            stationBean.setConnect_Station(connectStationBean);
            requestBean.setStation(stationBean);
            apWifiInfo.setRequest(requestBean);
            // Gson serialises the whole bean tree into the request body.
            String message = GsonHolder.getGson().toJson(apWifiInfo);
            return new WifiConfigurator().sendWifiConfig(message,
                    WifiConfigurator.SETWIFI_URL, network);
        } else {
            // Flat form: the basic fields always go, and the extended fields go only when
            // identityInfo is set.
            Map<String, Object> jsonParams = new HashMap<>();
            jsonParams.put("tel", activity.deployBean.userJid);
            jsonParams.put("ssid", activity.deployBean.ssid);
            // The Wi-Fi type is sent as its enum ordinal, so reordering that enum changes the
            // number the device receives.
            jsonParams.put("type", activity.deployBean.wifiType.ordinal());
            jsonParams.put("pwd", activity.deployBean.pas);
            if (activity.identityInfo != null) {
                jsonParams.put("Version", "1.0");
                jsonParams.put("WiFi_Name", activity.deployBean.ssid);
                jsonParams.put("WiFi_Password", activity.deployBean.pas);
                jsonParams.put("User_Account", activity.deployBean.userJid);
                jsonParams.put("App_Type", "Homeline");
                jsonParams.put("Device_Type", RobotUtils.getModelPrefix(activity.deployBean
                        .robotJid));
                jsonParams.put("Identity_Id", activity.identityInfo.getIdentityId());
                jsonParams.put("Register_Url", activity.thingRegisterUrl);
                jsonParams.put("Region_Info", activity.identityInfo.getRegion());
            }
            String message = GsonHolder.getGson().toJson(jsonParams);
            // 只记录字段名，不记录密码
            Logger.d("热点配置模式:简易wifi，非地图", jsonParams.keySet().toString());
            return new WifiConfigurator().sendWifiConfig(message, WifiConfigurator.AP_ADDRESS_URL, network);
        }
    }

    @Override
    public void onSuccess(ResponseBean<Boolean> response) {
        // The step advances before parsing, so a missing or malformed Thing_Name still leaves the
        // screen at step 3. An empty value keeps the previous thingName.
        Logger.d("数据发送成功", "进入第三部");
        //第二步数据发送成功，对view进行赋值
        activity.setDeployStep(3, 45);
        //第三步，获取Thing_Name
        try {
            String info = response.getInfo();
            JSONObject jsonObject = new JSONObject(info);
            String thingName = jsonObject.optString("Thing_Name");
            if (!TextUtils.isEmpty(thingName)) {
                activity.thingName = thingName;
                Logger.d("获取到Thing_Name", activity.thingName);
            }
        } catch (JSONException e) {
            // A parse error is only printed, and thingName stays as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(ResponseBean<Boolean> response) {
        Logger.print((Object) ("onFail:" + response.getInfo()));
        // This is the same call the 202 handler makes to start the AP path, so a failed send goes
        // back through binding.
        activity.bindProcessToNetwork();
    }
}
