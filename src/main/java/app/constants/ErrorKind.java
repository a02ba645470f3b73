package app.constants;

/**
 * Fault kinds of robots on the older status message, sent as the ordinal in "robot_error".
 * Ordinal 0 is no fault; the faults follow in the order of their texts (robot_error1 to
 * robot_error8, then collision).
 */
public enum ErrorKind {
    NO_FAULT,
    PROSECUTORS_FAULT,
    THE_SWEEP_FAULT,
    LOW_BATTERY,
    LEFT_AND_RIGHT_WHEEL_FAILURE,
    DUST_BOX_FAULT,
    ROBOT_ERROR_FLOATING,
    ROBOT_ERROR_FAN,
    ROBOT_ERROR_BRUSH,
    ROBOT_ERROR_COLLISION
}
