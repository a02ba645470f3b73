/*
 * Counterpart of the restart task: stops the client's video source only when it exists and is
 * running, and sets the stopped flag so repeated runs do nothing.
 */
package app.peer;

import app.util.Logger;

class StopVideoSourceTask implements Runnable {
    final PeerConnectionClient client;

    StopVideoSourceTask(PeerConnectionClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        if (this.client.videoSource != null && !this.client.videoStopped) {
            Logger.info("PeerConnectionClient", "Stop video source.");
            this.client.videoSource.stop();
            this.client.videoStopped = true;
        }
    }
}
