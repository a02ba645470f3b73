// Stand-in for the WebRTC media engine's Java API (old libjingle peerconnection build), which no
// registry serves: a plain in-process engine that makes SDP, ICE candidates and state changes
// without sending any media.
package org.webrtc;

/**
 * Captures from one of the device's cameras, named as CameraEnumerationAndroid names them.
 */
public class VideoCapturerAndroid extends VideoCapturer {

    /**
     * Told what the camera does.
     */
    public interface CameraEventsHandler {
        void onCameraError(String errorDescription);

        void onCameraFreezed(String errorDescription);

        void onCameraOpening(int cameraId);

        void onFirstFrameAvailable();

        void onCameraClosed();
    }

    private final CameraEventsHandler eventsHandler;
    private int cameraId;

    private VideoCapturerAndroid(int cameraId, CameraEventsHandler eventsHandler) {
        this.cameraId = cameraId;
        this.eventsHandler = eventsHandler;
    }

    /**
     * A capturer for the camera of that name; an empty or null name takes the first camera.
     * Returns null when there is no such camera.
     */
    public static VideoCapturerAndroid create(String deviceName, CameraEventsHandler eventsHandler) {
        int count = CameraEnumerationAndroid.getDeviceCount();
        if (deviceName == null || deviceName.isEmpty()) {
            return count > 0 ? new VideoCapturerAndroid(0, eventsHandler) : null;
        }
        for (int i = 0; i < count; i++) {
            if (deviceName.equals(CameraEnumerationAndroid.getDeviceName(i))) {
                return new VideoCapturerAndroid(i, eventsHandler);
            }
        }
        return null;
    }

    /**
     * Moves to the next camera, then runs switchDoneEvent. Returns false when there is only one
     * camera.
     */
    public synchronized boolean switchCamera(Runnable switchDoneEvent) {
        int count = CameraEnumerationAndroid.getDeviceCount();
        if (count < 2) {
            return false;
        }
        boolean wasCapturing = isCapturing();
        if (wasCapturing) {
            stop();
        }
        cameraId = (cameraId + 1) % count;
        if (wasCapturing) {
            start();
        }
        if (switchDoneEvent != null) {
            switchDoneEvent.run();
        }
        return true;
    }

    @Override
    synchronized void start() {
        if (!isCapturing()) {
            if (eventsHandler != null) {
                eventsHandler.onCameraOpening(cameraId);
            }
            super.start();
        }
    }

    @Override
    synchronized void stop() {
        if (isCapturing()) {
            super.stop();
            if (eventsHandler != null) {
                eventsHandler.onCameraClosed();
            }
        }
    }
}
