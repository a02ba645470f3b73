// Stand-in for the camera library's camera holder (com.cjt2325.cameralibrary.CameraInterface, from
// JCameraView), which no registry serves. A plain camera stand-in over android.hardware.Camera.
package com.cjt2325.cameralibrary;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.cjt2325.cameralibrary.util.CameraLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the one camera of the process and focuses it where the user touches.
 */
public class CameraInterface {

    private static final String TAG = "CameraInterface";

    /**
     * Direction of a swipe over the preview.
     */
    public enum SwipeType {
        LEFT, RIGHT, UP, DOWN
    }

    private static CameraInterface instance;

    private Camera camera;
    private boolean focusing;
    private Rect focusArea;

    private CameraInterface() {
    }

    public static synchronized CameraInterface getInstance() {
        if (instance == null) {
            instance = new CameraInterface();
        }
        return instance;
    }

    /**
     * Focuses on the touched spot: x is the touch position across the preview surface. The spot
     * becomes the camera's focus area (camera coordinates run from -1000 to 1000, centred on the
     * preview) and an auto-focus is started. A touch while focusing is ignored.
     */
    public synchronized void focus(SurfaceHolder holder, float x) {
        if (holder == null || focusing) {
            return;
        }
        Rect frame = holder.getSurfaceFrame();
        int width = frame == null ? 0 : frame.width();
        if (width <= 0) {
            return;
        }
        int center = Math.round(Math.max(0f, Math.min(1f, x / width)) * 2000f - 1000f);
        int half = 100;
        int left = Math.max(-1000, Math.min(1000 - 2 * half, center - half));
        focusArea = new Rect(left, -half, left + 2 * half, half);
        CameraLog.log(TAG, "focus area " + focusArea.toShortString());

        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                CameraLog.log(TAG, "no camera to focus: " + e.getMessage());
                return;
            }
        }
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> areas = new ArrayList<Camera.Area>();
                areas.add(new Camera.Area(focusArea, 1000));
                parameters.setFocusAreas(areas);
            }
            camera.setParameters(parameters);
            focusing = true;
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera cam) {
                    synchronized (CameraInterface.this) {
                        focusing = false;
                    }
                    CameraLog.log(TAG, "auto focus " + (success ? "done" : "failed"));
                }
            });
        } catch (RuntimeException e) {
            focusing = false;
            CameraLog.log(TAG, "focus failed: " + e.getMessage());
        }
    }
}
