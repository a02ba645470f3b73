// Stand-in for the WebRTC media engine's Java API (old libjingle peerconnection build), which no
// registry serves: a plain in-process engine that makes SDP, ICE candidates and state changes
// without sending any media.
package org.webrtc;

/**
 * Told how creating or setting a session description ended.
 */
public interface SdpObserver {

    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
