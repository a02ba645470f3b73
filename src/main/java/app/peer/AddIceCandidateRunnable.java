/*
 * Adds one remote ICE candidate to the client's peer connection when run, or holds it in the
 * client's queue while that queue exists. With no connection, or after an error, the candidate is
 * dropped.
 */
package app.peer;

import org.webrtc.IceCandidate;

class AddIceCandidateRunnable implements Runnable {
    final PeerConnectionClient peer;
    final IceCandidate candidate;

    AddIceCandidateRunnable(PeerConnectionClient peer, IceCandidate candidate) {
        this.peer = peer;
        this.candidate = candidate;
    }

    @Override
    public void run() {
        if (this.peer.peerConnection != null && !this.peer.isError) {
            // Candidates are queued until the remote description is set
            if (this.peer.queuedRemoteCandidates != null) {
                this.peer.queuedRemoteCandidates.add(this.candidate);
            } else {
                this.peer.peerConnection.addIceCandidate(this.candidate);
            }
        }

    }
}
