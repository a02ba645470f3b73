// Stand-in for the camera library's preview state (com.cjt2325.cameralibrary.state.PreviewState,
// from JCameraView), which no registry serves.
package com.cjt2325.cameralibrary.state;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.cjt2325.cameralibrary.CameraInterface;
import com.cjt2325.cameralibrary.util.CameraLog;

/**
 * The live preview: a touch focuses the camera there; the other actions change nothing.
 */
class PreviewState implements CameraState {

    private static final String TAG = "PreviewState";

    private final CameraMachine machine;

    PreviewState(CameraMachine machine) {
        this.machine = machine;
    }

    @Override
    public void stop() {
    }

    @Override
    public void onFocusStart(SurfaceHolder holder, float x) {
        CameraInterface.getInstance().focus(holder, x);
    }

    @Override
    public void onFocusTouch(SurfaceHolder holder, float x) {
        CameraInterface.getInstance().focus(holder, x);
    }

    @Override
    public void onSurfaceUpdate(Surface surface, float x) {
    }

    @Override
    public void onTouchUp(SurfaceHolder holder, float x) {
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
        machine.setState(this);
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onZoom(float zoom, int type) {
        // Only logs in this stub; the library's preview state also passes the zoom to the camera.
        CameraLog.log(TAG, "zoom " + zoom);
    }

    @Override
    public void onSwipe(float x, float y, CameraInterface.SwipeType type) {
    }
}
