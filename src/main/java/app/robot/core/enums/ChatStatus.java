package app.robot.core.enums;

/**
 * Chat state of a robot, sent as the ordinal in "robot_chatting_status". Ordinal 0, the value a
 * missing field reads as, means no chat is running.
 */
public enum ChatStatus {
    ROBOT_CHATTING_NONE,
    ROBOT_CHATTING_AUDIO,
    ROBOT_CHATTING_VIDEO,
    ROBOT_CHATTING_AV
}
