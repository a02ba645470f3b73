/*
 * Applies a remote session description to the client's peer connection after rewriting its SDP
 * text according to the client's preferences. Codec preference and start bitrates are applied in a
 * fixed chain, each step feeding its output to the next. The result is wrapped in a new
 * description of the same type before setRemoteDescription, and the client's shared SDP observer
 * receives the outcome.
 */
package app.peer;

import app.util.Logger;
import org.webrtc.SessionDescription;

class SetRemoteSdpTask implements Runnable {
    final PeerConnectionClient client;
    final SessionDescription sdp;

    SetRemoteSdpTask(PeerConnectionClient client, SessionDescription sdp) {
        this.client = client;
        this.sdp = sdp;
    }

    @Override
    public void run() {
        // Does nothing once the peer connection is absent or the client is disposed, so a task
        // that runs after teardown is dropped.
        if (this.client.peerConnection != null && !this.client.disposed) {
            String sdpDescription = this.sdp.description;
            if (this.client.preferIsac) {
                sdpDescription = PeerConnectionClient.preferCodec(sdpDescription, "ISAC", true);
            }

            // H264 preference is applied only on video calls, while the ISAC step above applies to
            // any call.
            if (this.client.isVideoCall && this.client.preferH264) {
                sdpDescription = PeerConnectionClient.preferCodec(sdpDescription, "H264", false);
            }

            // A bitrate of 0 or less leaves the video lines untouched; a positive value is written
            // for VP8, VP9 and H264 alike, whichever of them ends up negotiated.
            if (this.client.isVideoCall && this.client.peerConnectionParameters.videoStartBitrate > 0) {
                sdpDescription = PeerConnectionClient.setStartBitrate("VP8", true, sdpDescription, this.client.peerConnectionParameters.videoStartBitrate);
                sdpDescription = PeerConnectionClient.setStartBitrate("VP9", true, sdpDescription, this.client.peerConnectionParameters.videoStartBitrate);
                sdpDescription = PeerConnectionClient.setStartBitrate("H264", true, sdpDescription, this.client.peerConnectionParameters.videoStartBitrate);
            }

            // The opus start bitrate applies to audio and video calls alike, again only when
            // positive.
            if (this.client.peerConnectionParameters.audioStartBitrate > 0) {
                sdpDescription = PeerConnectionClient.setStartBitrate("opus", false, sdpDescription, this.client.peerConnectionParameters.audioStartBitrate);
            }

            Logger.info("PeerConnectionClient", "Set remote SDP.");
            SessionDescription sdpRemote = new SessionDescription(this.sdp.type, sdpDescription);
            this.client.peerConnection.setRemoteDescription(this.client.sdpObserver, sdpRemote);
        }
    }
}
