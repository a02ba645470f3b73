package com.selrelor.redmond.model.awsInfo;

import com.google.gson.JsonElement;

/**
 * Message on the device_change topic: Notify_Info says what happened to Thing_Name
 * (device_pair, device_share or device_remove), or rtc_signaling: Signaling is a call signaling
 * message (offer, answer, candidate or bye) from Thing_Name.
 */
public class ThingHandleInfo {
    private String Thing_Name;
    private String Notify_Info;
    private JsonElement Signaling;

    public String getThing_Name() {
        return Thing_Name;
    }

    public String getNotify_Info() {
        return Notify_Info;
    }

    public JsonElement getSignaling() {
        return Signaling;
    }

    @Override
    public String toString() {
        return "ThingHandleInfo{Thing_Name='" + Thing_Name + "', Notify_Info='" + Notify_Info + "'}";
    }
}
