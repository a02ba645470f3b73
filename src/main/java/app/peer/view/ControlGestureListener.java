/*
 * Maps swipes on a camera gesture area to camera commands sent through the fragment's callback: up
 * raises the camera and down lowers it. A confirmed single tap toggles the fragment's controls
 * unless it lands on one of the fragment's two background views.
 */
package app.peer.view;

import android.view.MotionEvent;
import android.view.View;

import app.command.RobotSubCommand;
import app.util.CommonUtils;
import com.selrelor.redmond.rtc.util.CameraControlGesture;

class ControlGestureListener implements CameraControlGesture.OnGestureListener {
    final RobotClickFragment fragment;

    ControlGestureListener(RobotClickFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwipeDown(View view) {
        this.fragment.callback.sendCameraCommand(RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_CAMERA_LOW);
    }

    /**
     * Horizontal swipes send nothing here, in any mode.
     */
    @Override
    public void onSwipeLeft(View view) {
    }

    @Override
    public void onSwipeRight(View view) {
    }

    @Override
    public void onSwipeUp(View view) {
        this.fragment.callback.sendCameraCommand(RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_CAMERA_HIGH);
    }

    /**
     * Controls are toggled only when isTouchInside returns false for both backgrounds.
     */
    @Override
    public void onSingleTapConfirmed(MotionEvent event) {
        if (!CommonUtils.isTouchInside(event, new View[]{this.fragment.bgView, this.fragment.bgView2})) {
            this.fragment.toggleControls();
        }

    }
}
