package app.constants;

/**
 * Kinds of robot notify messages, by ordinal. The ordinals match the message types that
 * RobotNotifyBuilder writes into DisplayNotifyMsg (1 door sensor, 2 fault, 3 admin change,
 * 4 upgrade request, 5 low power, 7 upgrade status).
 */
public enum NotifyMsgType {
    NOTIFY_MSG_TYPE_MISSED_CALL,
    NOTIFY_MSG_TYPE_DOORMAGNIC_NOTIFY,
    NOTIFY_MSG_TYPE_ROBOT_MALFUNCTION_NOTIFY,
    NOTIFY_MSG_TYPE_ADMIN_CHANGE,
    NOTIFY_MSG_TYPE_UPDATE_AUTHORIZE,
    NOTIFY_MSG_TYPE_LOW_POWER,
    NOTIFY_MSG_TYPE_SUBSCRIPTION,
    NOTIFY_MSG_CLASS_UPGRADE_STATUS
}
