/*
 * Applies one ICE connection state change to the PeerConnectionClient. It logs the state, notifies
 * events on connect or disconnect, reports an error on failure, then records the state.
 */
package app.peer;

import org.webrtc.PeerConnection;

import app.util.Logger;

class IceStateRunnable implements Runnable {
    final PeerConnection.IceConnectionState state;
    final PeerConnectionClient.PeerObserver owner;


    IceStateRunnable(PeerConnectionClient.PeerObserver owner, PeerConnection.IceConnectionState state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public void run() {
        Logger.log((Object) ("IceConnectionState: " + state));
        if (state == PeerConnection.IceConnectionState.CONNECTED) {
            owner.client.events.onIceConnected();
        } else if (state == PeerConnection.IceConnectionState.FAILED) {
            owner.client.reportError("ICE connection failed.");
        } else if (state == PeerConnection.IceConnectionState.DISCONNECTED) {
            owner.client.events.onIceDisconnected();
        }

        // The state is stored after the callbacks, so handlers still see the previous state. Other
        // states are only logged and stored.
        owner.client.iceConnectionState = state;
    }
}
