// Stand-in for the WebRTC media engine's Java API (old libjingle peerconnection build), which no
// registry serves: a plain in-process engine that makes SDP, ICE candidates and state changes
// without sending any media.
package org.webrtc;

/**
 * A camera capturer, as a source for local video tracks. It can be stopped (while the app is in
 * the background) and restarted.
 */
public class VideoSource extends MediaSource {

    private final VideoCapturer capturer;
    final MediaConstraints constraints;

    VideoSource(VideoCapturer capturer, MediaConstraints constraints) {
        this.capturer = capturer;
        this.constraints = constraints;
        if (capturer != null) {
            capturer.start();
        }
    }

    /**
     * Stops capturing; the source is muted until restart.
     */
    public void stop() {
        if (state() == State.LIVE) {
            if (capturer != null) {
                capturer.stop();
            }
            setState(State.MUTED);
        }
    }

    /**
     * Captures again after stop.
     */
    public void restart() {
        if (state() == State.MUTED) {
            if (capturer != null) {
                capturer.start();
            }
            setState(State.LIVE);
        }
    }

    @Override
    public void dispose() {
        if (capturer != null) {
            capturer.stop();
        }
        super.dispose();
    }
}
