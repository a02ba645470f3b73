/*
 * Starts an SDP offer on the client's peer connection and marks the client as the initiator. The
 * result reaches sdpObserver. Does nothing without a connection or after an error.
 */
package app.peer;

import app.util.Logger;

class CreateOfferRunnable implements Runnable {
    final PeerConnectionClient peer;

    CreateOfferRunnable(PeerConnectionClient peer) {
        this.peer = peer;
    }

    @Override
    public void run() {
        if (this.peer.peerConnection != null && !this.peer.isError) {
            Logger.log("PeerConnectionClient", "PC Create OFFER");
            this.peer.isInitiator = true;
            this.peer.peerConnection.createOffer(peer.sdpObserver, peer.sdpConstraints);
        }
    }
}
