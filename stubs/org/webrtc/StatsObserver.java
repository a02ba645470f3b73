// Stand-in for the WebRTC media engine's Java API (old libjingle peerconnection build), which no
// registry serves: a plain in-process engine that makes SDP, ICE candidates and state changes
// without sending any media.
package org.webrtc;

/**
 * Receives the reports that PeerConnection.getStats gathered.
 */
public interface StatsObserver {

    void onComplete(StatsReport[] reports);
}
