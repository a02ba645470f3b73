// Stand-in for the WebRTC media engine's Java API (old libjingle peerconnection build), which no
// registry serves: a plain in-process engine that makes SDP, ICE candidates and state changes
// without sending any media.
package org.webrtc;

import java.util.LinkedList;

/**
 * A video track, shown by the renderers added to it.
 */
public class VideoTrack extends MediaStreamTrack {

    private final LinkedList<VideoRenderer> renderers = new LinkedList<VideoRenderer>();

    VideoTrack(String id) {
        super(id, "video");
    }

    public synchronized void addRenderer(VideoRenderer renderer) {
        if (renderer != null && !renderers.contains(renderer)) {
            renderers.add(renderer);
        }
    }

    public synchronized void removeRenderer(VideoRenderer renderer) {
        if (renderers.remove(renderer)) {
            renderer.dispose();
        }
    }

    /**
     * Ends the track and lets go of its renderers.
     */
    @Override
    public synchronized void dispose() {
        while (!renderers.isEmpty()) {
            renderers.removeFirst().dispose();
        }
        super.dispose();
    }
}
