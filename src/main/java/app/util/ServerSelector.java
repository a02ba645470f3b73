/*
 * Picks a server by racing TCP connects to every listed address, each on its own thread.
 * startPingAll resets the shared state and starts the probes. getCooldownRemaining tells callers
 * how long to wait, and getBestServer and getBestPort then give the fastest answer under 1000 ms.
 * Both are still null if no probe finished in time. The best server is stored as the IP address
 * from the socket, not a host name.
 */
package app.util;

import java.net.InetAddress;
import java.net.Socket;

public class ServerSelector {

    private static final String[] serverHosts = new String[]{
            "server1.example",
            "server2.example",
            "server3.example",
            "server4.example",
            "server5.example"};
    private static final String[] serverIps = new String[]{"203.0.113.1", "203.0.113.2",
           "203.0.113.3", "203.0.113.4", "203.0.113.5"};
    /**
     * Each port is parsed with Integer.parseInt when its probe runs.
     */
    private static final String[] serverPorts = new String[]{"5255","5255","5255","5255","5255"};

    private static String bestServer;
    private static String bestPort;
    /**
     * Reset to 1000 ms each round, so only faster answers are ever recorded.
     */
    private static long bestLatency = 1000L;

    public static String getBestPort() {
        Logger.debug("getBestPort " + bestPort);
        return bestPort;
    }


    private static final long pingThresholdMs = 1000L;

    private static long lastPingStart;

    public static String getBestServer() {
        Logger.debug("BestServer " + bestServer);
        return bestServer;
    }

    // Milliseconds still to wait for the ping round; 0 once the threshold passed or every ping finished.
    public static long getCooldownRemaining() {
        long now = System.currentTimeMillis();
        // For example, 300 ms after the start with 3 of 5 probes done, this returns 700; once all
        // 5 are done it returns 0 at once.
        return ((lastPingStart + pingThresholdMs) < now) || finishedPings == serverIps.length ?
                0 : (lastPingStart + pingThresholdMs) - now;
    }

    /**
     * Every probe calls this exactly once, even after a failure, so the count can reach the number
     * of addresses.
     */
    private static synchronized void onPingFinished() {
        finishedPings++;
    }

    private static int finishedPings = 0;

    public static void startPingAll() {
        // The reset is done under the class lock that recordBestServer and onPingFinished also
        // use, so a round starts from a clean state.
        lastPingStart = System.currentTimeMillis();
        synchronized (ServerSelector.class) {
            finishedPings = 0;
            bestServer = null;
            bestPort = null;
            bestLatency = 1000L;
        }
        for (int i = 0; i < serverIps.length; i++) {
            new Thread(new PingTask(serverIps[i], serverPorts[i])).start();
        }
    }

    /**
     * A strict less-than means the first of two equal times is kept.
     */
    private static synchronized void recordBestServer(String server, String port, long latency) {
        if (bestServer == null || latency < bestLatency) {
            bestServer = server;
            bestLatency = latency;
            bestPort = port;
        }
    }

    public static class PingTask implements Runnable {
        private String host;
        private String port;

        public PingTask(String host, String port) {
            this.host = host;
            this.port = port;
        }

        @Override
        public void run() {
            try {

                InetAddress inetAddress = null;
                // Resolving before the timer starts keeps DNS time out of the measurement. If
                // resolving fails, the Socket constructor below resolves and connects inside the
                // timed part.
                try {
                    inetAddress = InetAddress.getByName(host);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                long start = System.nanoTime();


                Socket socket;
                if (inetAddress == null) {
                    socket = new Socket(host, Integer.parseInt(port));
                } else {
                    socket = new Socket(inetAddress, Integer.parseInt(port));

                }

                long end = System.nanoTime();
                // Nanoseconds become whole milliseconds, so 45,300,000 ns gives 45 ms.
                long rtt = (end - start) / 1000000;
                String ipAddress = socket.getInetAddress().getHostAddress();
                // Slow answers are only logged, not recorded.
                if (rtt < pingThresholdMs) {
                    recordBestServer(ipAddress, port, rtt);
                }
                Logger.debug("pint " + host + " ip=" + socket.getInetAddress().getHostAddress() + " dt:" + rtt);

                socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            onPingFinished();
        }
    }
}
