/*
 * Collapses the controls of RobotControlFragment when the fragment's handler delivers the
 * auto-hide message, what 101. Returning true marks every message as handled.
 */
package app.peer.view;

import android.os.Handler;
import android.os.Message;

class RobotHideCallback implements Handler.Callback {
    final RobotControlFragment fragment;

    RobotHideCallback(RobotControlFragment fragment) {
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
