/*
 * Camera state for a photo that has been taken and is waiting to be confirmed or retaken. It
 * reacts to only four inputs. A focus touch or a touch-up focuses the shared CameraInterface and
 * returns the CameraMachine to its preview state. Cancel also returns to preview. Touch-up hides
 * button type 1, and cancel shows it again. Zoom is only logged, and every other callback is
 * ignored.
 */
package com.cjt2325.cameralibrary.state;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.cjt2325.cameralibrary.CameraInterface;
import com.cjt2325.cameralibrary.util.CameraLog;

public class BorrowPictureState implements CameraState {

    private final String tag = "BorrowPictureState";
    private CameraMachine machine;


    public BorrowPictureState(CameraMachine machine) {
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
        // Focus happens before the state switch, so the tap position is applied while this state
        // is still current.
        CameraInterface.getInstance().focus(holder,x);
        machine.getButton().hideType(1);
        machine.setState(machine.getPreviewState());
    }

    @Override
    public void onRecordResult(String url) {

    }

    @Override
    public void onRecordFinish(boolean type, long time) {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onCancel() {
        // Shows button type 1, the same code that onTouchUp hides, before returning to preview.
        machine.getButton().showType(1);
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
