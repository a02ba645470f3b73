package app.base.lib.anim;

/**
 * Guards a panel animation so that a second one cannot start while the first is playing. The
 * caller asks isRunning() before animating: a false answer also marks the guard running, so the
 * caller then animates and posts this runnable to run when the animation is over, which frees
 * the guard again.
 */
public class AnimationRunner implements Runnable {

    private boolean running;

    /**
     * True while an animation holds the guard. A false answer takes the guard for the caller.
     */
    public synchronized boolean isRunning() {
        if (running) {
            return true;
        }
        running = true;
        return false;
    }

    /**
     * Frees the guard; posted with the animation's duration as delay.
     */
    @Override
    public synchronized void run() {
        running = false;
    }
}
