/*
 * Runnable that restarts the client's video source only when one exists and it was stopped, then
 * clears the stopped flag so repeated runs do nothing.
 */
package app.peer;

import app.util.Logger;

class RestartVideoSourceTask  implements Runnable {
    final PeerConnectionClient client;

    RestartVideoSourceTask(PeerConnectionClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        if (this.client.videoSource != null && this.client.videoStopped) {
            Logger.info("PeerConnectionClient", "Restart video source.");
            this.client.videoSource.restart();
            this.client.videoStopped = false;
        }
    }
}
