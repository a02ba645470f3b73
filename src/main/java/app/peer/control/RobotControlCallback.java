package app.peer.control;

import app.command.RobotSubCommand;

/**
 * Implemented by the call screen that hosts RobotControlFragment or RobotClickFragment; the
 * fragments report the user's control actions through it.
 */
public interface RobotControlCallback {

    /** The back button of the overlay. */
    void onBackClick();

    /** The clean button. */
    void onCleanClick();

    /** The charge (go back to the dock) button. */
    void onElectricClick();

    /** The stop button, shown in extended mode. */
    void onStopClick();

    /**
     * The mute button; muted is the new state.
     */
    void setMuted(boolean muted);

    /**
     * The speed button; speedMode is the toggle's new state (it starts out true).
     */
    void onSpeedModeChanged(boolean speedMode);

    /**
     * A rocker direction, or MOVE_STOP when the finger is lifted.
     */
    void sendMoveCommand(RobotSubCommand command);

    /**
     * A swipe on the video: one of the CAMERA_HIGH, CAMERA_LOW, CAMERA_LEFT, CAMERA_RIGHT commands.
     */
    void sendCameraCommand(RobotSubCommand command);

    /**
     * A mode picked in the clean-mode picker.
     */
    void selectCleanMode(int mode);
}
