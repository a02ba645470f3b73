/*
 * Drops and disposes the remote tracks of a removed stream, unless the client's connection is gone
 * or closed.
 */
package app.peer;

import org.webrtc.MediaStream;

class RemoteStreamRemoved implements Runnable {
    final MediaStream stream;
    final PeerConnectionClient.PeerObserver owner;


    RemoteStreamRemoved(PeerConnectionClient.PeerObserver owner, MediaStream stream) {
        this.owner = owner;
        this.stream = stream;
    }

    @Override
    public void run() {
        if (owner.client.peerConnection != null && !owner.client.closed) {
            // Each kind is cleared only when the stream holds exactly one such track. The track
            // disposed is the stream's own, not the stored field.
            if (stream.videoTracks.size() == 1) {
                owner.client.remoteVideoTrack = null;
                stream.videoTracks.get(0).dispose();
            }
            if (stream.audioTracks.size() == 1) {
                owner.client.remoteAudioTrack = null;
                stream.audioTracks.get(0).dispose();
            }
        }
    }
}
