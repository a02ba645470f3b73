package app.robot.core.bean;

/**
 * Security of a Wi-Fi network, in the order of the deploy screen's type list. The ordinal goes
 * to the robot as the "type" of the network it should join, and travels in DeployBean parcels.
 */
public enum WifiSecurity {
    NONE,
    WEP,
    WPA
}
