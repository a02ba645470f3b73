/*
 * Fires on a java.util.Timer thread and only posts a TimeoutRunnable, so onTimerTick runs on the
 * client's executor.
 */
package app.peer;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {
    final PeerConnectionClient peer;

    TimeoutTask(PeerConnectionClient peer) {
        this.peer = peer;
    }

    @Override
    public void run() {
        this.peer.executor.execute(new TimeoutRunnable(this));
    }
}
