/*
 * Maps swipes on the gesture area of RobotControlFragment to camera commands sent through its
 * listener, and single taps to showing or hiding the controls. Up and down swipes always raise or
 * lower the camera. Left and right swipes turn it only in extended mode.
 */
package app.peer.view;

import android.view.MotionEvent;
import android.view.View;

import app.command.RobotSubCommand;
import app.util.CommonUtils;
import com.selrelor.redmond.rtc.util.CameraControlGesture;

class RobotGestureListener implements CameraControlGesture.OnGestureListener {
    final RobotControlFragment fragment;

    RobotGestureListener(RobotControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwipeDown(View view) {
        this.fragment.listener.sendCameraCommand(RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_CAMERA_LOW);
    }

    @Override
    public void onSwipeLeft(View view) {
        // Outside extended mode the swipe is dropped without sending any command.
        if (this.fragment.extended) {
            this.fragment.listener.sendCameraCommand(RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_CAMERA_LEFT);
        }

    }

    @Override
    public void onSwipeRight(View view) {
        if (this.fragment.extended) {
            this.fragment.listener.sendCameraCommand(RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_CAMERA_RIGHT);
        }

    }

    @Override
    public void onSwipeUp(View view) {
        this.fragment.listener.sendCameraCommand(RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_CAMERA_HIGH);
    }

    /**
     * Controls are toggled only when isTouchInside returns false for both rocker backgrounds.
     */
    @Override
    public void onSingleTapConfirmed(MotionEvent event) {
        if (!CommonUtils.isTouchInside(event, new View[]{this.fragment.bgView, this.fragment.bgView2})) {
            this.fragment.toggleControls();
        }
    }
}
