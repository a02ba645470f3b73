// Stand-in for the camera library's state interface (com.cjt2325.cameralibrary.state.CameraState,
// from JCameraView), which no registry serves.
package com.cjt2325.cameralibrary.state;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.cjt2325.cameralibrary.CameraInterface;

/**
 * One state of the camera screen; CameraMachine hands each user action to its current state.
 */
public interface CameraState {

    void stop();

    void onFocusStart(SurfaceHolder holder, float x);

    void onFocusTouch(SurfaceHolder holder, float x);

    void onSurfaceUpdate(Surface surface, float x);

    void onTouchUp(SurfaceHolder holder, float x);

    void onRecordResult(String url);

    void onRecordFinish(boolean type, long time);

    void onReset();

    void onCancel();

    void onRelease();

    void onZoom(float zoom, int type);

    void onSwipe(float x, float y, CameraInterface.SwipeType type);
}
