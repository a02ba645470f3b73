/*
 * Stand-in for the robot device: its smart-config listener. A robot in set-up mode listens on UDP
 * port 50600 for the phone's broadcast of the home Wi-Fi (UTF-8 JSON {"ssid","bssid","password"}),
 * takes the network and answers the sender with JSON carrying the same ssid; the answer comes from
 * the robot's address on the home network (127.0.0.1 here), where its web server listens.
 */
package standin.robot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.Random;

/**
 * Listens on a loopback address of its own (127.x.y.z), so that runs side by side on one machine
 * don't answer each other's broadcasts; the phone's Wi-Fi set-up hands that address out as the
 * network's broadcast address.
 */
final class SmartConfigListener {

    /** UDP port that robots in set-up mode listen on. */
    static final int PORT = 50600;

    private final DatagramSocket socket;
    private final DatagramSocket answers;

    SmartConfigListener() throws IOException {
        socket = bindLoopback();
        answers = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                listen();
            }
        }, "robot-smart-config");
        thread.setDaemon(true);
        thread.start();
    }

    InetAddress address() {
        return socket.getLocalAddress();
    }

    private static DatagramSocket bindLoopback() throws IOException {
        Random random = new Random();
        SocketException last = null;
        for (int attempt = 0; attempt < 20; attempt++) {
            byte[] address = {127, (byte) (1 + random.nextInt(254)), (byte) random.nextInt(256),
                    (byte) (1 + random.nextInt(254))};
            try {
                return new DatagramSocket(new InetSocketAddress(InetAddress.getByAddress(address), PORT));
            } catch (SocketException e) {
                last = e;
            }
        }
        throw last;
    }

    private void listen() {
        byte[] buffer = new byte[2048];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                return;
            }
            String text = new String(packet.getData(), packet.getOffset(), packet.getLength(), RobotHttp.UTF_8);
            JsonObject probe;
            try {
                JsonElement element = JsonParser.parseString(text);
                if (!element.isJsonObject()) {
                    continue;
                }
                probe = element.getAsJsonObject();
            } catch (RuntimeException e) {
                continue;
            }
            Robot robot = RobotStandIn.robotInSetup();
            if (robot == null) {
                continue;
            }
            String ssid = Robot.str(probe, "ssid");
            if (!robot.onSmartConfig(ssid, Robot.str(probe, "bssid"), Robot.str(probe, "password"))) {
                continue;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("ssid", ssid);
            answer.addProperty("thing_name", robot.thingName());
            byte[] bytes = answer.toString().getBytes(RobotHttp.UTF_8);
            try {
                answers.send(new DatagramPacket(bytes, bytes.length, packet.getSocketAddress()));
            } catch (IOException e) {
                // the phone stopped listening
            }
        }
    }
}
