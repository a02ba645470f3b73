package app.core.base.discovery;

import java.net.InetAddress;

/**
 * One outcome of a discovery: the robot that answered and its address, or why none did.
 */
public class ProbeResult {

    private final boolean reachable;
    private final boolean cancelled;
    private final InetAddress address;

    private ProbeResult(boolean reachable, boolean cancelled, InetAddress address) {
        this.reachable = reachable;
        this.cancelled = cancelled;
        this.address = address;
    }

    /**
     * A robot answered from this address.
     */
    static ProbeResult found(InetAddress address) {
        return new ProbeResult(true, false, address);
    }

    /**
     * No robot answered in time.
     */
    static ProbeResult timedOut() {
        return new ProbeResult(false, false, null);
    }

    /**
     * The discovery was stopped.
     */
    static ProbeResult stopped() {
        return new ProbeResult(false, true, null);
    }

    /**
     * True when a robot answered; then getAddress() is its address.
     */
    public boolean isReachable() {
        return reachable;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * The answering robot's address, null when none answered.
     */
    public InetAddress getAddress() {
        return address;
    }
}
