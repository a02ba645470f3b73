package app.command;

/**
 * Top-level command of a message to the robot, sent as the ordinal in "cmd".
 */
public enum RobotCommand {
    CONTROLLER_2_ROBOT_CTRL,
    CONTROLLER_2_ROBOT_QUERY
}
