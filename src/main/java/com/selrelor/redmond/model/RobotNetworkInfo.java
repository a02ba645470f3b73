/*
 * Holds a robot's thing name with its Wi-Fi name, signal strength, local IP and MAC address, all
 * as strings. Only thingName has a setter; this class offers no way to set the four network
 * fields, so they stay null unless filled from outside it.
 */
package com.selrelor.redmond.model;

/**
 * Network details a robot sends with Notify_Info "send_networkinfo".
 */
public class RobotNetworkInfo {
    private String thingName;
    private String wifi_name;
    private String wifi_strength;
    private String local_ip;
    private String mac_addr;

    public String getThingName() {
        return thingName;
    }

    public void setThingName(String thingName) {
        this.thingName = thingName;
    }

    public String getWifi_name() {
        return wifi_name;
    }

    public String getWifi_strength() {
        return wifi_strength;
    }

    public String getLocal_ip() {
        return local_ip;
    }

    public String getMac_addr() {
        return mac_addr;
    }
}
