package app.constants;

/**
 * Class of a built notify entry, returned by ordinal from the RobotNotifyBuilder builders.
 */
public enum NotifyClass {
    NOTIFY_CLASS_UNKNOW,
    NOTIFY_CLASS_DOORMAGNIC,
    NOTIFY_CLASS_ERROR,
    NOTIFY_CLASS_ADMIN,
    NOTIFY_CLASS_UPGRADE_REQUEST,
    NOTIFY_CLASS_LOW_POWER,
    NOTIFY_CLASS_UPGRADE_STATUS
}
