/*
 * Builds the ICE server list for a call from a shared, process-wide current relay host and hands
 * it to a callback. A static index picks the host from HOSTS, and rotateHost advances it so every
 * later provider uses the next host. fetchIceServers assembles one STUN and four TURN entries for
 * that host and wraps them with the initiator flag into signaling parameters. It then invokes the
 * callback synchronously on the calling thread before returning.
 */
package app.peer;

import app.peer.signaling.ChatSignaling;
import app.util.Logger;
import java.util.LinkedList;

import org.webrtc.PeerConnection;

public class IceServerProvider {
    public static String[] HOSTS = new String[]{
            "203.0.113.10", "relay.example", "203.0.113.20", "203.0.113.30"};
    public static int hostIndex = 0;
    /**
     * Computed once when the class loads, where index 0 gives the first host; after that it
     * changes only through rotateHost, so writing hostIndex directly does not move it.
     */
    private static String currentHost = HOSTS[hostIndex % HOSTS.length];
    private final String username = "";
    private final String password = "";
    private final IceServersCallback callback;

    // Switches to the next host in round-robin order.
    public static String rotateHost() {
        ++hostIndex;
        // The modulo wraps the index: with four hosts, going from index 3 to 4 selects HOSTS[0]
        // again.
        currentHost = HOSTS[hostIndex % HOSTS.length];
        return currentHost;
    }

    public IceServerProvider(IceServersCallback callback) {
        this.callback = callback;
    }

    public void fetchIceServers(boolean initiator)  {
        LinkedList<PeerConnection.IceServer> iceServers = new LinkedList<PeerConnection.IceServer>();

        String stunIp = String.format("stun:%s:3478", new Object[]{currentHost});
        iceServers.add(new PeerConnection.IceServer(stunIp, "", ""));

        // The four TURN URLs cover ports 3478 and 3479, each over UDP and TCP; STUN was added
        // first, so the list order is STUN, then these in array order.
        String[] isReg = new String[]
                {String.format("turn:%s:3478?transport=udp", new Object[]{currentHost}), String.format("turn:%s:3478?transport=tcp", new Object[]{currentHost}), String.format("turn:%s:3479?transport=udp", new Object[]{currentHost}), String.format("turn:%s:3479?transport=tcp", new Object[]{currentHost})};
        for (int i = 0; i < isReg.length; ++i) {
            PeerConnection.IceServer server = new PeerConnection.IceServer(isReg[i], "TURN_USERNAME", "TURN_PASSWORD");
            iceServers.add(server);
        }

        ChatSignaling.SignalingParameters parameters = new ChatSignaling.SignalingParameters(iceServers, initiator);
        Logger.debug("5.VideoChat___friendIceConfig", "准备信令参数完成");
        callback.onIceServersReady(parameters);
    }

    public interface IceServersCallback {
        void onIceServersReady(final ChatSignaling.SignalingParameters params);
    }

}
