/*
 * Camera state for a recorded video that is waiting to be confirmed or retaken. A focus touch
 * focuses the camera and returns to preview. Touch-up hides button type 2 and cancel shows it.
 * Both of them switch the CameraMachine back to its preview state. Zoom is only logged and the
 * other callbacks do nothing.
 */
package com.cjt2325.cameralibrary.state;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.cjt2325.cameralibrary.CameraInterface;
import com.cjt2325.cameralibrary.util.CameraLog;

public class BorrowVideoState implements CameraState {

    private final String tag = "BorrowVideoState";
    private CameraMachine machine;

    public BorrowVideoState(CameraMachine machine) {
        this.machine = machine;
    }

    @Override
    public void stop() {

    }

    @Override
    public void onFocusStart(SurfaceHolder holder, float x) {

    }

    @Override
    public void onFocusTouch(SurfaceHolder holder, float x) {
        CameraInterface.getInstance().focus(holder,x);
        machine.setState(machine.getPreviewState());
    }

    @Override
    public void onSurfaceUpdate(Surface surface, float x) {

    }

    @Override
    public void onTouchUp(SurfaceHolder holder, float x) {
        // Unlike the picture state, touch-up here does not focus the camera. It only hides button
        // type 2 and goes back to preview.
        machine.getButton().hideType(2);
        machine.setState(machine.getPreviewState());
    }

    @Override
    public void onRecordResult(String x) {

    }

    @Override
    public void onRecordFinish(boolean type, long time) {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onCancel() {
        machine.getButton().showType(2);
        machine.setState(machine.getPreviewState());
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onZoom(float zoom, int type) {
        CameraLog.log(tag,"zoom");
    }

    @Override
    public void onSwipe(float x, float y, CameraInterface.SwipeType type) {

    }

}
