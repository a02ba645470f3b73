/*
 * Watches the client's data channel and only logs. Incoming message contents are ignored, and each
 * state change prints the channel state read from the client.
 */
package app.peer;

import app.util.Logger;
import org.webrtc.DataChannel;

class DataChannelObserver implements DataChannel.Observer {
    final PeerConnectionClient client;

    DataChannelObserver(PeerConnectionClient client) {
        this.client = client;
    }

    @Override
    public void onMessage(DataChannel.Buffer buffer) {
        Logger.print("onMessage:DataChannel");
    }

    @Override
    public void onStateChange() {
        Logger.print("onStateChange:" + this.client.dataChannel.state());
    }
}
