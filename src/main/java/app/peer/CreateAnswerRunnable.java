/*
 * Asks the client's peer connection for an SDP answer using the client's observer and constraints,
 * first marking the client as not the initiator. Skipped without a connection or after an error.
 */
package app.peer;

import app.util.Logger;

class CreateAnswerRunnable implements Runnable {
    final PeerConnectionClient peer;

    CreateAnswerRunnable(PeerConnectionClient peer) {
        this.peer = peer;
    }

    @Override
    public void run() {
        if (this.peer.peerConnection != null && !this.peer.isError) {
            Logger.log("PeerConnectionClient", "PC create ANSWER");
            this.peer.isInitiator = false;
            this.peer.peerConnection.createAnswer(this.peer.sdpObserver, this.peer.sdpConstraints);
        }
    }
}
