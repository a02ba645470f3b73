package app.robot.core.task.handler;

import android.os.Message;

/**
 * Receives the answer to a request as a Message, on the main thread. The answer's values are in
 * msg.getData() or msg.obj, as the request defines them.
 */
public interface MessageHandler {
    void handle(Message msg);
}
