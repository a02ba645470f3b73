// Stand-in for the camera library's state machine (com.cjt2325.cameralibrary.state.CameraMachine,
// from JCameraView), which no registry serves.
package com.cjt2325.cameralibrary.state;

/**
 * Holds the camera screen's current state and the capture buttons that the states show and hide.
 * It starts in the preview state.
 */
public class CameraMachine {

    /**
     * The capture buttons of the camera screen; type 1 is the picture button, type 2 the record
     * button.
     */
    public interface CaptureButtons {
        void showType(int type);

        void hideType(int type);
    }

    private final CaptureButtons button;
    private final CameraState previewState;
    private CameraState state;

    public CameraMachine(CaptureButtons button) {
        this.button = button;
        this.previewState = new PreviewState(this);
        this.state = previewState;
    }

    public CaptureButtons getButton() {
        return button;
    }

    public CameraState getPreviewState() {
        return previewState;
    }

    public void setState(CameraState state) {
        this.state = state;
    }
}
