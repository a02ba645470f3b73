/*
 * Runnable wrapper that closes the held audio router on whatever thread runs it.
 */
package app.peer;

class AudioRouterCloseTask  implements Runnable {
    final AudioRouter audioRouter;

    AudioRouterCloseTask(AudioRouter audioRouter) {
        this.audioRouter = audioRouter;
    }

    @Override
   public void run() {
        this.audioRouter.close();
    }
}
