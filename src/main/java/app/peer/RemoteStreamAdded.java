/*
 * Attaches a newly added remote media stream to the PeerConnectionClient, keeping its video track
 * for rendering and its audio track.
 */
package app.peer;

import org.webrtc.MediaStream;
import org.webrtc.VideoRenderer;

class RemoteStreamAdded implements Runnable {
    final MediaStream stream;
    final PeerConnectionClient.PeerObserver owner;

    RemoteStreamAdded(PeerConnectionClient.PeerObserver owner, MediaStream stream) {
        this.owner = owner;
        this.stream = stream;
    }

    @Override
    public void run() {
        // The stream is ignored once the connection is gone or closed.
        if (owner.client.peerConnection != null && !owner.client.closed) {
            // Only streams with at most one audio and one video track are accepted. For example,
            // two audio tracks lead to reportError, while an empty stream is accepted and stores
            // nothing.
            if (stream.audioTracks.size() <= 1 && stream.videoTracks.size() <= 1) {
                if (stream.videoTracks.size() == 1) {
                    owner.client.remoteVideoTrack = stream.videoTracks.get(0);
                    owner.client.remoteVideoTrack.setEnabled(owner.client.videoEnabled);
                    owner.client.remoteVideoTrack.addRenderer(new VideoRenderer(owner.client.remoteRender));
                }
                if (stream.audioTracks.size() == 1) {
                    owner.client.remoteAudioTrack = stream.audioTracks.get(0);
                }
                return;
            }
            owner.client.reportError("Weird-looking stream: " + stream);
        }
    }
}
