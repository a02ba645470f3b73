/*
 * Runnable that passes one ICE candidate to the events handler of the client that owns the given
 * peer observer.
 */
package app.peer;

import org.webrtc.IceCandidate;

class IceCandidateNotifier implements Runnable {
    final PeerConnectionClient.PeerObserver owner;
    final IceCandidate candidate;

    IceCandidateNotifier(PeerConnectionClient.PeerObserver owner, IceCandidate candidate) {
        this.owner = owner;
        this.candidate = candidate;
    }

    @Override
    public void run() {
        this.owner.client.events.onIceCandidate(this.candidate);
    }
}
