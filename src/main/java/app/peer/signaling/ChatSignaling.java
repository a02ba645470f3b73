package app.peer.signaling;

import org.webrtc.PeerConnection;

import java.util.List;

/**
 * The signaling side of a call with a friend: prepares what the peer connection needs and tells
 * its ChatEvents listener when that is ready.
 */
public interface ChatSignaling {

    /**
     * Starts connecting to the friend. initiator is true on the side that makes the offer.
     */
    void connectToFriend(boolean initiator);

    /**
     * What the peer connection is set up with: the ICE servers to use and this side's role.
     */
    class SignalingParameters {
        public final List<PeerConnection.IceServer> iceServers;
        public final boolean initiator;

        public SignalingParameters(List<PeerConnection.IceServer> iceServers, boolean initiator) {
            this.iceServers = iceServers;
            this.initiator = initiator;
        }
    }

    /**
     * Told what the signaling side does. Called on the signaling worker thread.
     */
    interface ChatEvents {
        /**
         * The parameters are ready; the peer connection can be created with them.
         */
        void onConnectedToFriend(SignalingParameters params);
    }
}
