/*
 * Receives peer connection statistics and hands the report array unchanged to the client's events
 * handler.
 */
package app.peer;

import org.webrtc.StatsObserver;
import org.webrtc.StatsReport;

class StatsCallback implements StatsObserver {

    final PeerConnectionClient peer;

    StatsCallback(PeerConnectionClient peer) {
        this.peer = peer;
    }

    @Override
    public void onComplete(StatsReport[] reports) {
        this.peer.events.onStatsReport(reports);
    }
}
