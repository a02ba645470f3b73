package app.robot.core.enums;

/**
 * Clean status of robots on the older status message, sent as the ordinal in
 * "robot_clean_status". Declaration order is the wire order.
 */
public enum CleanStatus {
    ROBOT_WORKING_CLEAN_STATUS_STOP,
    ROBOT_WORKING_CLEAN_STATUS_AUTOWORK,
    ROBOT_WORKING_CLEAN_STATUS_EDGE,
    ROBOT_WORKING_CLEAN_STATUS_FIXED,
    ROBOT_WORKING_CLEAN_STATUS_Z_CLEAN,
    ROBOT_WORKING_CLEAN_STATUS_DORKING,
    ROBOT_WORKING_CLEAN_STATUS_CHARING,
    ROBOT_WORKING_CLEAN_STATUS_LOWPOWER,
    ROBOT_WORKING_CLEAN_STATUS_WILL_SHUTDOWN,
    ROBOT_WORKING_CLEAN_STATUS_ERROR
}
