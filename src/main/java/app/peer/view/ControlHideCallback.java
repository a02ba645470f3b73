/*
 * Calls collapseControls on the given fragment when a handler delivers message what 101. Returning
 * true reports every message as handled, including any other codes.
 */
package app.peer.view;

import android.os.Handler;
import android.os.Message;

class ControlHideCallback implements Handler.Callback {
    final RobotClickFragment fragment;

    ControlHideCallback(RobotClickFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 101) {
            this.fragment.collapseControls();
        }
        return true;
    }

}
