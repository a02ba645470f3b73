// Stand-in for the WebRTC media engine's Java API (old libjingle peerconnection build), which no
// registry serves: a plain in-process engine that makes SDP, ICE candidates and state changes
// without sending any media.
package org.webrtc;

/**
 * Captures video for a VideoSource.
 */
public abstract class VideoCapturer {

    private boolean capturing;

    synchronized void start() {
        capturing = true;
    }

    synchronized void stop() {
        capturing = false;
    }

    synchronized boolean isCapturing() {
        return capturing;
    }

    public void dispose() {
        stop();
    }
}
