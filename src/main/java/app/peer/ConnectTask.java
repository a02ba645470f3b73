/*
 * Runnable that carries the initiator flag to the client's internal connect step, so connection
 * setup runs on the thread executing it.
 */
package app.peer;

class ConnectTask implements Runnable {
    final WebSocketRtcClient client;
    final boolean initiator;
    ConnectTask(WebSocketRtcClient client, boolean initiator) {
        this.client = client;
        this.initiator = initiator;
    }

    @Override
    public void run() {
        client.connectToFriendInternal(initiator);
    }
}
