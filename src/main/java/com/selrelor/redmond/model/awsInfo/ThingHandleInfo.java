package com.selrelor.redmond.model.awsInfo;

/**
 * Message on the device_change topic: Notify_Info says what happened to Thing_Name
 * (device_pair, device_share or device_remove).
 */
public class ThingHandleInfo {
    private String Thing_Name;
    private String Notify_Info;

    public String getThing_Name() {
        return Thing_Name;
    }

    public String getNotify_Info() {
        return Notify_Info;
    }

    @Override
    public String toString() {
        return "ThingHandleInfo{Thing_Name='" + Thing_Name + "', Notify_Info='" + Notify_Info + "'}";
    }
}
