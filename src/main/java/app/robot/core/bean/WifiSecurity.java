package app.robot.core.bean;

/**
 * Security of a Wi-Fi network, in the order of the deploy screen's type list. The ordinal goes
 * to the robot as the "type" of the network it should join, and travels in DeployBean parcels.
 */
public enum WifiSecurity {
    NONE("None"),
    WEP("WEP"),
    WPA("WPA/WPA2");

    /**
     * The name shown for the type on the Wi-Fi form.
     */
    public final String label;

    WifiSecurity(String label) {
        this.label = label;
    }
}
