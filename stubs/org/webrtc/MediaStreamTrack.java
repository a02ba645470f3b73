// Stand-in for the WebRTC media engine's Java API (old libjingle peerconnection build), which no
// registry serves: a plain in-process engine that makes SDP, ICE candidates and state changes
// without sending any media.
package org.webrtc;

/**
 * An audio or video track of a stream.
 */
public class MediaStreamTrack {

    /**
     * Life of a track.
     */
    public enum State {
        INITIALIZING, LIVE, ENDED, FAILED
    }

    private final String id;
    private final String kind;
    private boolean enabled = true;
    private State state = State.LIVE;

    MediaStreamTrack(String id, String kind) {
        this.id = id;
        this.kind = kind;
    }

    public String id() {
        return id;
    }

    /** "audio" or "video". */
    public String kind() {
        return kind;
    }

    public synchronized boolean enabled() {
        return enabled;
    }

    /**
     * Turns the track on or off. Returns whether that changed anything.
     */
    public synchronized boolean setEnabled(boolean enable) {
        if (state == State.ENDED || enabled == enable) {
            return false;
        }
        enabled = enable;
        return true;
    }

    public synchronized State state() {
        return state;
    }

    /**
     * Ends the track; it can no longer be used.
     */
    public synchronized void dispose() {
        state = State.ENDED;
        enabled = false;
    }
}
