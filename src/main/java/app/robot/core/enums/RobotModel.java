package app.robot.core.enums;

/**
 * Robot models, each known by the lower-case prefix its thing names start with ("r650s-0001").
 * RobotUtils.getModelPrefix drops the trailing separator to name the model itself.
 */
public enum RobotModel {
    ROBOT_RV_R620S("r620s-"),
    ROBOT_RV_R630S("r630s-"),
    ROBOT_RV_R640S("r640s-"),
    ROBOT_RV_R650S("r650s-"),
    ROBOT_RV_R660S("r660s-"),
    ROBOT_RV_R670S("r670s-");

    /**
     * Lower-case thing-name prefix, separator included.
     */
    public final String prefix;

    RobotModel(String prefix) {
        this.prefix = prefix;
    }
}
