package app.core.base.discovery;

import java.util.List;

/**
 * A way of finding robots on the local network while handing them the Wi-Fi to join.
 */
public interface HostDiscovery {

    /**
     * Blocks until expectedHosts robots answered, the attempt timed out or stop() was called.
     * Returns one result per robot found; with none found, a single result that is not
     * reachable (or cancelled after stop()); null when the network could not be used at all.
     */
    List<ProbeResult> discover(int expectedHosts);

    /**
     * Ends a running discover() early; it then returns a cancelled result.
     */
    void stop();
}
