/*
 * Runnable whose run creates the client's peer connection on the executing thread.
 */
package app.peer;

class OperationTask implements Runnable {
    final PeerConnectionClient client;
    OperationTask(PeerConnectionClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        this.client.createPeerConnection();
    }
}
