/*
 * Stand-in for the robot device (the home robot the app sets up and drives): what the phone
 * reaches of a robot here. The robot's own web server (the Wi-Fi set-up calls a robot answers on
 * its access point and on the home network), its smart-config listener (the UDP broadcast that
 * hands it the home Wi-Fi) and, once it is set up, its thing in the in-process cloud
 * (com.amazonaws.standin.Cloud): a shadow whose desired state it carries out and reports, and
 * answers on the notify topics. Nothing here touches a real network: the web server listens on
 * 127.0.0.1 and the smart-config listener on a loopback address of its own.
 */
package standin.robot;

import com.amazonaws.standin.Cloud;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The robots of one run and the two local servers they share. start() starts the servers once
 * (their addresses stay for the process, as the app reads them once) and forgets the robots of
 * an earlier run; robots join the cloud that Cloud.get() gives at the time.
 */
public final class RobotStandIn {

    /** Property naming where robots that take the Connect_Station request answer. */
    public static final String SETWIFI_HOST_PROPERTY = "redmond.robot.setwifi.host";
    /** Property naming where the other robots' access point answers. */
    public static final String AP_HOST_PROPERTY = "redmond.robot.ap.host";
    /** Property naming the port of a robot's web server on the home network. */
    public static final String HTTP_PORT_PROPERTY = "redmond.robot.http.port";

    private static RobotHttp http;
    private static SmartConfigListener smartConfig;
    private static final Map<String, Robot> robots = new LinkedHashMap<String, Robot>();
    /** The robots in set-up mode, newest first (the phone meets the newest). */
    private static final List<Robot> inSetup = new ArrayList<Robot>();

    private RobotStandIn() {
    }

    /**
     * Starts the web server and the smart-config listener (once), points the app's robot
     * addresses at them and forgets the robots of an earlier run.
     */
    public static synchronized void start() throws IOException {
        if (http == null) {
            http = new RobotHttp();
            smartConfig = new SmartConfigListener();
        }
        // Set on every start: a test sandbox of its own (another class loader) may have started
        // servers of its own in between, and the app reads these when it first needs them.
        String host = "127.0.0.1:" + http.port();
        System.setProperty(SETWIFI_HOST_PROPERTY, host);
        System.setProperty(AP_HOST_PROPERTY, host);
        System.setProperty(HTTP_PORT_PROPERTY, String.valueOf(http.port()));
        for (Robot robot : robots.values()) {
            robot.shutDown();
        }
        robots.clear();
        synchronized (inSetup) {
            inSetup.clear();
        }
    }

    /**
     * "127.0.0.1:port" of the robots' web server.
     */
    public static synchronized String httpHost() {
        return "127.0.0.1:" + http.port();
    }

    /**
     * The address the smart-config broadcast has to reach (a loopback address of this listener's
     * own, so that runs side by side don't hear each other); a phone's Wi-Fi that hands it out as
     * its broadcast address reaches the robots in set-up mode.
     */
    public static synchronized InetAddress discoveryAddress() {
        return smartConfig.address();
    }

    /**
     * A robot already set up: registered in the cloud for the account (its admin), online, on the
     * home Wi-Fi, standing on its charger. model is the thing name's model prefix ("r650s");
     * null takes it from the name.
     */
    public static synchronized Robot addRobot(String account, String thingName, String model) {
        return addRobot(account, thingName, model, null);
    }

    /**
     * As addRobot(account, thingName, model), on the named home Wi-Fi.
     */
    public static synchronized Robot addRobot(String account, String thingName, String model, String wifiSsid) {
        Robot robot = newRobot(thingName, model);
        robot.register(account, wifiSsid, null);
        return robot;
    }

    /**
     * A new robot out of its box, switched on in set-up mode: with smartConfig it listens for the
     * smart-config broadcast, and in either case it opens its own access point (an open network
     * named like the robot) and answers the set-up calls there.
     */
    public static synchronized Robot unboxed(String thingName, String model, boolean smartConfig) {
        Robot robot = newRobot(thingName, model);
        robot.enterSetup(smartConfig);
        return robot;
    }

    /**
     * The robot of that thing name, or null.
     */
    public static synchronized Robot robot(String thingName) {
        return robots.get(thingName);
    }

    private static Robot newRobot(String thingName, String model) {
        Robot old = robots.remove(thingName);
        if (old != null) {
            old.shutDown();
            setupEnded(old);
        }
        Robot robot = new Robot(Cloud.get(), thingName, model);
        robots.put(thingName, robot);
        return robot;
    }

    /** A robot went into set-up mode (it is the one the phone meets now). */
    static void setupStarted(Robot robot) {
        synchronized (inSetup) {
            inSetup.remove(robot);
            inSetup.add(0, robot);
        }
    }

    static void setupEnded(Robot robot) {
        synchronized (inSetup) {
            inSetup.remove(robot);
        }
    }

    /**
     * The robot in set-up mode that the phone meets, or null when none is.
     */
    static Robot robotInSetup() {
        synchronized (inSetup) {
            return inSetup.isEmpty() ? null : inSetup.get(0);
        }
    }
}
