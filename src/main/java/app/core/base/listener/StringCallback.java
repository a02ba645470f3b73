package app.core.base.listener;

/**
 * Receives one string result, such as a message read from the robot.
 */
public interface StringCallback {
    void onResult(String message);
}
