package app.constants;

/**
 * Door sensor state, sent as the ordinal in "robot_ctrled_dev_status". NONE is read when the
 * field is missing.
 */
public enum DoorMagnicStatus {
    ROBOT_CTRLED_DEV_STATUS_NONE,
    ROBOT_CTRLED_DOOR_MAGNIC_ATTACHED,
    ROBOT_CTRLED_DOOR_MAGNIC_DETACHED,
    ROBOT_CTRLED_DOOR_MAGNIC_ADDED,
    ROBOT_CTRLED_DOOR_MAGNIC_LOWPOWER
}
