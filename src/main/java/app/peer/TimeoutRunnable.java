/*
 * Calls the client's onTimerTick; TimeoutTask posts it to the client's executor.
 */
package app.peer;

class TimeoutRunnable implements Runnable {
    final TimeoutTask task;

    TimeoutRunnable(TimeoutTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.peer.onTimerTick();
    }
}
