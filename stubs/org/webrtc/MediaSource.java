// Stand-in for the WebRTC media engine's Java API (old libjingle peerconnection build), which no
// registry serves: a plain in-process engine that makes SDP, ICE candidates and state changes
// without sending any media.
package org.webrtc;

/**
 * Where a local track's media comes from.
 */
public class MediaSource {

    /**
     * Life of a source.
     */
    public enum State {
        INITIALIZING, LIVE, ENDED, MUTED
    }

    private State state = State.LIVE;

    MediaSource() {
    }

    public synchronized State state() {
        return state;
    }

    synchronized void setState(State state) {
        this.state = state;
    }

    public void dispose() {
        setState(State.ENDED);
    }
}
