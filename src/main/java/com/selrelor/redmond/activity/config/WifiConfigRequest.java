/*
 * Sends the Wi-Fi credentials and cloud registration details to the device over the network it was
 * given, then hands the result to the manager. sendRequest picks one of two payloads by the
 * robotJid. Names that RobotUtils accepts as robot devices get a nested ApWifiInfo request sent to
 * SETWIFI_URL. Other names get a flat map sent to AP_ADDRESS_URL. On success the manager moves to
 * STATE_DEVICE_ADDED_CLOUD, takes the device name from the reply's JSON info, and reconnects the
 * phone to the deploy Wi-Fi. On failure nothing changes, and advanceState resends after 2 s.
 */
package com.selrelor.redmond.activity.config;

import android.net.Network;
import android.text.TextUtils;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.IdentityInfo;
import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.version3.ApWifiInfo;

import app.robot.core.task.ResponseCallback;
import app.util.GsonHolder;
import app.util.RobotUtils;
import app.robot.cloud.RobotCloudService;
import app.robot.net.WifiConfigurator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class WifiConfigRequest extends ResponseCallback<Boolean> {

    final WifiConfigManager configManager;
    final Network network;

    WifiConfigRequest(WifiConfigManager configManager, Network network) {
        this.configManager = configManager;
        this.network = network;
    }

    @Override
    public void onSuccess(ResponseBean<Boolean> obj) {
        // A stopped or released manager does nothing further.
        if (configManager.state == WifiConfigManager.STATE_NONE) {
            return;
        }
        // Set before parsing, so even a reply with bad JSON moves the flow on to cloud queries.
        configManager.state = WifiConfigManager.STATE_DEVICE_ADDED_CLOUD;

        try {
            String json = obj.getInfo();
            JSONObject jsonObject = new JSONObject(json);
            // Both key spellings are tried: for info {"thing_name":"ab"} the first lookup gives an
            // empty string and the second gives "ab".
            String deviceName = jsonObject.optString("Thing_Name");
            if (TextUtils.isEmpty(deviceName)) {
                deviceName = jsonObject.optString("thing_name");
            }
            if (TextUtils.isEmpty(deviceName)) {
                // keep using data from last result
            } else {
                configManager.deviceName = deviceName;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs whether or not the JSON parsed.
        configManager.saveDeployInfo();
    }

    @Override
    public void onFail(ResponseBean<Boolean> bean) {
    }

    @Override
    public ResponseBean<Boolean> sendRequest() {
        ResponseBean<Boolean> result = null;

        // The robotJid decides both the payload shape and the URL.
        if (RobotUtils.isRobotDeviceName(configManager.deployBean.robotJid)) {

            ApWifiInfo apWifiInfo = new ApWifiInfo();
            ApWifiInfo.RequestBean requestBean = new ApWifiInfo.RequestBean();
            ApWifiInfo.RequestBean.StationBean stationBean = new ApWifiInfo.RequestBean.StationBean();
            ApWifiInfo.RequestBean.StationBean.ConnectStationBean connect_station = new ApWifiInfo.RequestBean.StationBean.ConnectStationBean();
            connect_station.setAdmin(configManager.deployBean.userJid);
            connect_station.setPassword(configManager.deployBean.pas);
            connect_station.setSsid(configManager.deployBean.ssid);
            connect_station.setToken(configManager.deployBean.robotJid);
            connect_station.setIdentity_Id(configManager.identityInfo.getIdentityId());
            connect_station.setRegion_Info(configManager.identityInfo.getRegion());
            String subType = RobotUtils.getModelPrefix(configManager.deployBean.robotJid);

            // Only demo or legacy devices get the time-zone offset; putTimezoneOffset fills a
            // scratch map, and the two int values are read back by key.
            if (RobotUtils.isDemoDevice(configManager.deployBean.robotJid)
                    || RobotUtils.isLegacyDevice(configManager.deployBean.robotJid)) {
                Map<String, Object> paramMap = new HashMap<>();
                RobotCloudService.putTimezoneOffset(paramMap, true);
                int offsetHours = (int) paramMap.get("offset_hours");
                int offsetMinutes = (int) paramMap.get("offset_minutes");
                connect_station.setOffset_hours(offsetHours);
                connect_station.setOffset_minutes(offsetMinutes);
            }

            connect_station.setSub_Type(subType);
            // The language comes from a string resource, so it follows the locale the app's
            // resources resolve to.
            String mylanguage = configManager.activity.getResources().getString(R.string.device_language);
            connect_station.setLanguage(mylanguage);
            connect_station.setUser_Account(configManager.deployBean.userJid);
            connect_station.setAPP_Info("Nimbus");
            connect_station.setRegister_Url(configManager.registerUrl);

            stationBean.setConnect_Station(connect_station);
            requestBean.setStation(stationBean);
            apWifiInfo.setRequest(requestBean);

            String _data = GsonHolder.getGson().toJson(apWifiInfo);

            // Sent over the network captured when this request was built.
            result = new WifiConfigurator().sendWifiConfig(_data, WifiConfigurator.SETWIFI_URL, network);

        } else {
            HashMap<String, Object> parameter = new HashMap<>();
            parameter.put("tel", configManager.deployBean.userJid);
            parameter.put("ssid", configManager.deployBean.ssid);
            // A rebind of the admin (DeployAdminActivity) sends no Wi-Fi, and so no type.
            parameter.put("type", configManager.deployBean.wifiType == null ? null : configManager.deployBean.wifiType.ordinal());
            parameter.put("pwd", configManager.deployBean.pas);

            IdentityInfo identityInfo = configManager.identityInfo;

            // Without identity info, only tel, ssid, type and pwd are sent; with it, the same
            // values are repeated under the registration field names, along with the identity,
            // region and register URL.
            if (identityInfo != null) {
                parameter.put("Version", "1.0");
                parameter.put("WiFi_Name", configManager.deployBean.ssid);
                parameter.put("WiFi_Password", configManager.deployBean.pas);
                parameter.put("User_Account", configManager.deployBean.userJid);
                parameter.put("App_Type", "Nimbus");
                parameter.put("Device_Type", RobotUtils.getModelPrefix(configManager.deployBean.robotJid));
                parameter.put("Identity_Id", identityInfo.getIdentityId());
                parameter.put("Register_Url", configManager.registerUrl);
                parameter.put("Region_Info", identityInfo.getRegion());
            }

            String data = GsonHolder.getGson().toJson(parameter);

            WifiConfigurator configurator = new WifiConfigurator();
            result = configurator.sendWifiConfig(data, WifiConfigurator.AP_ADDRESS_URL, network);

        }

        return result;
    }
}
