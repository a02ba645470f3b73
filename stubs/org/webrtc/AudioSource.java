// Stand-in for the WebRTC media engine's Java API (old libjingle peerconnection build), which no
// registry serves: a plain in-process engine that makes SDP, ICE candidates and state changes
// without sending any media.
package org.webrtc;

/**
 * The microphone, as a source for local audio tracks.
 */
public class AudioSource extends MediaSource {

    final MediaConstraints constraints;

    AudioSource(MediaConstraints constraints) {
        this.constraints = constraints;
    }
}
