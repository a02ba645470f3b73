package app.robot.core.enums;

/**
 * A user's right on a robot, sent as the ordinal in "rights".
 */
public enum UserRight {
    CTL_ADMIN
}
