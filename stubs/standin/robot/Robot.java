/*
 * Stand-in for the robot device: one robot. In set-up mode it takes the home Wi-Fi and its owner
 * (smart config, the Connect_Station request, the flat access-point body, its set-up page) and
 * registers itself in the cloud for that account. Online it is a thing of the in-process cloud
 * (com.amazonaws.standin.Cloud): it carries out what the app writes into its shadow's desired
 * state and reports the outcome (cleaning, standby, going back to charge, charging, battery,
 * versions, settings), answers the notify topics the app asks on (its map, its cleaning map, its
 * network, a firmware upgrade, its error log) and files a cleaning record with its map when a
 * clean ends.
 * Online it also takes video calls and the in-call commands (RobotCall).
 */
package standin.robot;

import com.amazonaws.standin.Cloud;
import com.amazonaws.standin.MqttBroker;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * A robot of one model; it lives one second at a time (its clock) while it is on.
 */
public final class Robot {

    static final String PAGE_FORM_PATH = "/wifi_cfg";
    static final String PAGE_DONE_PATH = "/wifi_cfg_ok.html";

    // Topics, as the app publishes them and as its IotClientManager dispatches them.
    private static final String APP_TO_DEVICE = "grit_tech/device_change/notify_app_2_device/";
    private static final String APP_TO_DEVICE_BY_USER = "Redmond/device_change/notify/+/";
    private static final String APP_TO_DEVICE_CONTROL = "grit_tech/notify/app_2_device/";
    private static final String UPGRADE_REQUEST = "Redmond/device_upgrade/request/";
    private static final String UPGRADE_RESPONSE = "Redmond/device_upgrade/response";
    private static final String VOICE_REQUEST = "Redmond/voice_package/request/";
    /** Compressed messages to the app (network info, acknowledgements). */
    private static final String DEVICE_TO_APP = "grit_tech/device_change/notify_device_2_app/";
    /** Plain messages to the app with a cleaned-cells bitmap. */
    private static final String DEVICE_TO_APP_MAP = "Grit_Tech/device_change/notify_device_2_app/";
    /** Compressed map messages to the app. */
    private static final String MAP_TO_APP = "grit_tech/notify/server_2_app_by_thingname/";

    private static final Set<String> CLEAN_MODES = new HashSet<String>(Arrays.asList(
            "auto_clean", "edge_clean", "spot_clean", "fixed_clean", "z_clean", "plan_clean", "smart_clean",
            "room_clean", "mopping_clean", "planning_rect", "planning_location", "start_up", "edge_detect"));
    private static final Set<String> DIRECTIONS = new HashSet<String>(Arrays.asList(
            "ctrl_forward", "ctrl_backward", "ctrl_left", "ctrl_right", "forward", "backward", "turn_left",
            "turn_right"));

    /** Cells a clean sweeps a second. */
    private static final int CELLS_PER_SECOND = 8;
    /** Battery level at which a cleaning robot heads home. */
    private static final int LOW_BATTERY = 15;
    /** Seconds from back_to_charge to the charger. */
    private static final int SECONDS_TO_DOCK = 3;
    private static final int MAP_EVERY_SECONDS = 3;
    /** Seconds it takes to load a reuse map (the cloud tells the app to wait that long). */
    private static final int MAP_LOAD_SECONDS = 2;
    /** Milliseconds it takes to look up its network before it answers. */
    private static final int NETWORK_LOOKUP_MS = 300;

    private final Cloud cloud;
    private final String thingName;
    private final String model;
    private final Room room = new Room();
    private final JsonObject reported = new JsonObject();
    private final ScheduledExecutorService clock;
    /** Its video-call side (see RobotCall). */
    private final RobotCall call;

    private MqttBroker.Connection mqtt;
    private String account;
    private String wifiSsid;
    private String wifiPassword;
    private boolean inSetup;
    private boolean smartConfigListening;
    private boolean wifiHanded;
    private JsonObject lastSetupRequest;

    private boolean running;
    private long runStart;
    private int runSeconds;
    private int secondsInStatus;
    private String statusBeforeUpgrade;
    private String upgradeVersion;
    private boolean on = true;
    /** The last request for its error log (log_type, timestamp), or null. */
    private JsonObject errorLogRequest;
    private long scheduleMinute;

    Robot(Cloud cloud, String thingName, String model) {
        this.cloud = cloud;
        this.thingName = thingName;
        this.model = model != null ? model : modelOf(thingName);
        reported.addProperty("working_status", "charging");
        reported.addProperty("battery_level", 80);
        reported.addProperty("fan_status", "normal");
        reported.addProperty("water_level", "medium");
        reported.addProperty("voice_switch", "on");
        reported.addProperty("volume", 60);
        reported.addProperty("error_info", "");
        reported.addProperty("undisturb_mode", "off");
        reported.addProperty("continue_clean", false);
        reported.addProperty("over_ridge", false);
        reported.addProperty("cliff_detect", "on");
        reported.addProperty("clean_time", 0);
        reported.addProperty("clean_area", 0);
        reported.addProperty("map_research_completed", "true");
        reported.addProperty("version_info", "1.2");
        reported.addProperty("yugong_software_version", "1.0.0");
        reported.addProperty("firmware_version", "1.0.0");
        reported.addProperty("vendor_firmware_version", "F1.0");
        reported.addProperty("hardware_platform", this.model);
        JsonObject proto = new JsonObject();
        proto.addProperty("mapdata_src", "s3");
        reported.add("device_2_app_proto_info", proto);
        call = new RobotCall(cloud, thingName);
        clock = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "robot-" + Robot.this.thingName);
                thread.setDaemon(true);
                return thread;
            }
        });
        clock.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    tick();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    // ------------------------------------------------------------------ what tests read and do

    public String thingName() {
        return thingName;
    }

    public String model() {
        return model;
    }

    /** The account the robot is registered for, or null. */
    public synchronized String account() {
        return account;
    }

    /** The home Wi-Fi it was given last, or null. */
    public synchronized String wifiSsid() {
        return wifiSsid;
    }

    public synchronized String wifiPassword() {
        return wifiPassword;
    }

    /** Its video-call side. */
    public RobotCall call() {
        return call;
    }

    /** The name of the open access point it opens in set-up mode (a robot device name). */
    public String apSsid() {
        return "ROBOT_" + thingName.toUpperCase(Locale.ROOT);
    }

    /** The last set-up request the app sent it (the JSON body or form fields), or null. */
    public synchronized JsonObject lastSetupRequest() {
        return lastSetupRequest == null ? null : lastSetupRequest.deepCopy();
    }

    public synchronized boolean isInSetup() {
        return inSetup;
    }

    /** True while it is connected to the cloud. */
    public synchronized boolean isOnline() {
        return mqtt != null && mqtt.isOpen();
    }

    /** A copy of the state it reports. */
    public synchronized JsonObject reported() {
        return reported.deepCopy();
    }

    /** One reported value as text ("" when it has none). */
    public synchronized String reportedString(String key) {
        JsonElement value = reported.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The last request for its error log that it took (log_type, timestamp, log_tag), or null. */
    public synchronized JsonObject errorLogRequest() {
        return errorLogRequest == null ? null : errorLogRequest.deepCopy();
    }

    /** The set-up button: it leaves the cloud and waits in set-up mode. */
    public synchronized void enterSetup(boolean smartConfig) {
        goOffline();
        inSetup = true;
        smartConfigListening = smartConfig;
        wifiHanded = false;
        RobotStandIn.setupStarted(this);
    }

    /** Sets the battery level it reports. */
    public synchronized void setBattery(int level) {
        report("battery_level", level);
    }

    /** Its software after an update: the versions it reports (yugong software, vendor firmware). */
    public synchronized void setVersions(String software, String vendorFirmware) {
        JsonObject change = new JsonObject();
        change.addProperty("yugong_software_version", software);
        change.addProperty("vendor_firmware_version", vendorFirmware);
        reportAll(change);
    }

    /** Sets the software version it reports (a robot that came with a newer one). */
    public synchronized void setSoftwareVersion(String version) {
        report("yugong_software_version", version);
    }

    /** Switched off: the cloud marks it disconnected. */
    public synchronized void powerOff() {
        goOffline();
        on = false;
    }

    /** Switched on again: back online with the account it had. */
    public synchronized void powerOn() {
        on = true;
        if (account != null && !inSetup) {
            goOnline();
        }
    }

    /**
     * Uploads the map it has now as one of its reuse maps, named mapName: the map it works on
     * (CURRENT) or one kept (SAVED). Returns the cloud's entry (Map_Id, Create_Timestamp, ...).
     */
    public synchronized JsonObject saveMap(String mapName, boolean current) {
        JsonObject map = new JsonObject();
        map.addProperty("Map_Name", mapName);
        map.addProperty("Map_Status", current ? "CURRENT" : "SAVED");
        map.addProperty("Is_Saved", true);
        map.addProperty("Map_Data", Room.base64(Room.compress(room.laserMap(System.currentTimeMillis() / 1000).toString())));
        return cloud.putReuseMap(thingName, map);
    }

    /**
     * Carries out its schedules (the thing's Autos in the cloud) that are on and due at that UTC
     * minute (Auto_Hour, Auto_Minute, and the week day, 1 Sunday to 7 Saturday, in Repeat_Flag):
     * each one's Thing_Shadow desired state, as if the app had written it. Its clock does this
     * every minute.
     */
    public synchronized void runSchedules(long utcMillis) {
        JsonObject thing = cloud.thing(thingName);
        if (thing == null || !thing.has("Autos") || !isOnline()) {
            return;
        }
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(utcMillis);
        String day = String.valueOf(utc.get(Calendar.DAY_OF_WEEK));
        for (JsonElement e : thing.getAsJsonArray("Autos")) {
            JsonObject auto = e.getAsJsonObject();
            String flag = str(auto, "Repeat_Flag");
            JsonObject shadow = member(auto, "Thing_Shadow", "thing_shadow");
            JsonObject desired = member(member(shadow, "state", "State"), "desired", "Desired");
            if ("on".equalsIgnoreCase(str(auto, "Auto_OnOff")) && desired != null && flag != null
                    && auto.get("Auto_Hour").getAsInt() == utc.get(Calendar.HOUR_OF_DAY)
                    && auto.get("Auto_Minute").getAsInt() == utc.get(Calendar.MINUTE)
                    && Arrays.asList(flag.replace(" ", "").split(",")).contains(day)) {
                onDesired(desired);
            }
        }
    }

    // ------------------------------------------------------------------ set-up

    /** The smart-config broadcast; true when this robot took the network and answers. */
    synchronized boolean onSmartConfig(String ssid, String bssid, String password) {
        if (!on || !inSetup || !smartConfigListening || ssid == null || ssid.length() == 0) {
            return false;
        }
        wifiSsid = ssid;
        wifiPassword = password == null ? "" : password;
        wifiHanded = true;
        return true;
    }

    /**
     * /deviceconfig/config on the home network, after smart config: the owner's account and cloud
     * identity. Registers the robot for that account.
     */
    synchronized RobotHttp.Response onDeviceConfig(String body) {
        JsonObject request = parse(body);
        if (!on || !wifiHanded || request == null) {
            return null;
        }
        lastSetupRequest = request;
        String account = knownAccount(str(request, "User_Account"), str(request, "Identity_Id"));
        if (account == null) {
            return answer(0, "unknown account or identity");
        }
        registerSoon(account);
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", 1);
        answer.addProperty("Thing_Name", thingName);
        return RobotHttp.Response.json(answer.toString());
    }

    /**
     * The Connect_Station request on the robot's access point: {"Request"|"request":
     * {"Station"|"station":{"Connect_Station":{ssid, password, token, admin, User_Account,
     * Identity_Id, ...}}}}.
     */
    synchronized RobotHttp.Response onConnectStation(String body) {
        JsonObject request = parse(body);
        if (!on || !inSetup || request == null) {
            return null;
        }
        JsonObject station = member(member(request, "Request", "request"), "Station", "station");
        JsonObject connect = station == null ? null : member(station, "Connect_Station", "connect_station");
        if (connect == null) {
            return answer(0, "no Connect_Station");
        }
        lastSetupRequest = connect;
        String owner = str(connect, "User_Account") != null ? str(connect, "User_Account") : str(connect, "admin");
        return configure(owner, str(connect, "Identity_Id"), str(connect, "ssid"), str(connect, "password"));
    }

    /**
     * The flat body on the robot's access point: WiFi_Name / WiFi_Password (or ssid / pwd),
     * User_Account (or tel), Identity_Id, Device_Type, ...
     */
    synchronized RobotHttp.Response onFlatConfig(String body) {
        JsonObject request = parse(body);
        if (!on || !inSetup || request == null) {
            return null;
        }
        lastSetupRequest = request;
        String owner = str(request, "User_Account") != null ? str(request, "User_Account") : str(request, "tel");
        String ssid = str(request, "WiFi_Name") != null ? str(request, "WiFi_Name") : str(request, "ssid");
        String password = str(request, "WiFi_Password") != null ? str(request, "WiFi_Password") : str(request, "pwd");
        return configure(owner, str(request, "Identity_Id"), ssid, password);
    }

    private RobotHttp.Response configure(String owner, String identityId, String ssid, String password) {
        String account = knownAccount(owner, identityId);
        if (account == null) {
            return answer(0, "unknown account or identity");
        }
        if (ssid != null && ssid.length() > 0) {
            wifiSsid = ssid;
            wifiPassword = password == null ? "" : password;
        } else if (wifiSsid == null) {
            return answer(0, "no Wi-Fi to join");
        }
        registerSoon(account);
        JsonObject answer = new JsonObject();
        answer.addProperty("result", "success");
        answer.addProperty("resultCode", 1);
        answer.addProperty("Thing_Name", thingName);
        return RobotHttp.Response.json(answer.toString());
    }

    /** The robot's own set-up page: a form for the home Wi-Fi, for the admin in the address. */
    synchronized RobotHttp.Response setupPage(String admin, String language) {
        if (!on || !inSetup) {
            return null;
        }
        return RobotHttp.Response.html("<html><head><title>" + thingName + "</title></head><body>"
                + "<h1>Connect " + thingName + " to your Wi-Fi</h1>"
                + "<form method=\"post\" action=\"" + PAGE_FORM_PATH + "\">"
                + "<input type=\"hidden\" name=\"admin\" value=\"" + html(admin) + "\"/>"
                + "<input type=\"hidden\" name=\"lan\" value=\"" + html(language) + "\"/>"
                + "<label>Wi-Fi name <input type=\"text\" name=\"ssid\"/></label>"
                + "<label>Password <input type=\"password\" name=\"password\"/></label>"
                + "<input type=\"submit\" value=\"Connect\"/></form></body></html>");
    }

    /** The page's form: joins the Wi-Fi and registers for the admin, then shows the done page. */
    synchronized RobotHttp.Response onSetupForm(Map<String, String> form) {
        if (!on || !inSetup) {
            return null;
        }
        JsonObject fields = new JsonObject();
        for (Map.Entry<String, String> e : form.entrySet()) {
            fields.addProperty(e.getKey(), e.getValue());
        }
        lastSetupRequest = fields;
        String account = knownAccount(form.get("admin"), null);
        String ssid = form.get("ssid");
        if (account == null || ssid == null || ssid.length() == 0) {
            return setupPage(form.get("admin"), form.get("lan"));
        }
        wifiSsid = ssid;
        wifiPassword = form.get("password") == null ? "" : form.get("password");
        registerSoon(account);
        return RobotHttp.Response.redirect(PAGE_DONE_PATH + "?ssid=" + urlEncode(ssid));
    }

    synchronized RobotHttp.Response donePage() {
        return RobotHttp.Response.html("<html><body><h1>" + thingName + " is joining "
                + html(wifiSsid) + "</h1></body></html>");
    }

    /** Joins the home Wi-Fi and registers in the cloud a moment after answering. */
    private void registerSoon(final String owner) {
        clock.schedule(new Runnable() {
            @Override
            public void run() {
                register(owner, wifiSsid, wifiPassword);
            }
        }, 200, TimeUnit.MILLISECONDS);
    }

    /** Registers the thing, pairs it to the account (its admin) and goes online. */
    synchronized void register(String owner, String ssid, String password) {
        if (ssid != null) {
            wifiSsid = ssid;
            wifiPassword = password;
        }
        cloud.addThing(thingName, model, null);
        cloud.setMapWaitingTime(thingName, MAP_LOAD_SECONDS);
        cloud.bindThing(thingName, owner);
        account = owner;
        inSetup = false;
        smartConfigListening = false;
        wifiHanded = false;
        RobotStandIn.setupEnded(this);
        goOnline();
    }

    /** The account, when the cloud knows it (and it signed in with that identity, if given). */
    private String knownAccount(String owner, String identityId) {
        if (owner == null || owner.length() == 0) {
            return null;
        }
        JsonObject user = cloud.user(owner);
        String known = user == null ? null : str(user, "Identity_Id");
        if (known == null || (identityId != null && identityId.length() > 0 && !identityId.equals(known))) {
            return null;
        }
        return owner;
    }

    private static RobotHttp.Response answer(int resultCode, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", resultCode);
        answer.addProperty("result", "fail");
        answer.addProperty("message", message);
        return RobotHttp.Response.json(answer.toString());
    }

    // ------------------------------------------------------------------ online

    private void goOnline() {
        if (!on || isOnline()) {
            return;
        }
        mqtt = cloud.connectMqtt("robot-" + thingName);
        MqttBroker.MessageListener listener = new MqttBroker.MessageListener() {
            @Override
            public void onMessage(String topic, byte[] payload) {
                onMqtt(topic, new String(payload, RobotHttp.UTF_8));
            }
        };
        mqtt.subscribe("$aws/things/" + thingName + "/shadow/update/delta", listener);
        mqtt.subscribe(APP_TO_DEVICE + thingName, listener);
        mqtt.subscribe(APP_TO_DEVICE_BY_USER + thingName, listener);
        mqtt.subscribe(APP_TO_DEVICE_CONTROL + thingName, listener);
        mqtt.subscribe(UPGRADE_REQUEST + thingName, listener);
        mqtt.subscribe(VOICE_REQUEST + thingName, listener);
        call.start();
        reported.addProperty("connected", "true");
        JsonObject state = new JsonObject();
        state.add("reported", reported.deepCopy());
        publishShadow(state);
        // The map it has (of its last run) is the cloud's current map of the thing.
        publishMap();
    }

    private void goOffline() {
        if (mqtt != null && mqtt.isOpen()) {
            reported.addProperty("connected", "false");
            JsonObject state = new JsonObject();
            JsonObject change = new JsonObject();
            change.addProperty("connected", "false");
            state.add("reported", change);
            // The broker's last will: the cloud marks the thing disconnected.
            JsonObject request = new JsonObject();
            request.add("state", state);
            cloud.updateShadow(thingName, request);
            mqtt.close();
        }
        mqtt = null;
        call.stop();
    }

    /** Stops for good (the run is over). */
    synchronized void shutDown() {
        clock.shutdownNow();
        call.stop();
        if (mqtt != null) {
            mqtt.close();
            mqtt = null;
        }
    }

    private synchronized void onMqtt(String topic, String payload) {
        if (!isOnline()) {
            return;
        }
        JsonObject message = parse(payload);
        if (message == null) {
            return;
        }
        if (topic.endsWith("/shadow/update/delta")) {
            JsonObject state = message.getAsJsonObject("state");
            if (state != null) {
                onDesired(state);
            }
        } else if (topic.startsWith(UPGRADE_REQUEST)) {
            onUpgrade(message);
        } else if (topic.startsWith(VOICE_REQUEST)) {
            String id = str(message, "VoicePackage_Id");
            if (id != null) {
                report("voicepack_id", id);
            }
        } else if (topic.startsWith(APP_TO_DEVICE_CONTROL)) {
            String command = str(message, "command");
            if ("direction_control".equals(str(message, "notify_info")) && command != null) {
                JsonObject change = new JsonObject();
                change.addProperty("working_status", command.equals("stop") ? "standby" : "remote_control");
                onDesired(change);
            } else if ("feedback_error_log".equals(str(message, "notify_info"))) {
                errorLogRequest = message;
            }
        } else {
            String notify = str(message, "Notify_Info");
            if ("send_map".equalsIgnoreCase(notify)) {
                publishMap();
            } else if ("req_history_map".equalsIgnoreCase(notify)) {
                mqtt.publish(DEVICE_TO_APP_MAP + thingName, room.cleanedBitmap("req_history_map").toString());
            } else if ("send_networkinfo".equalsIgnoreCase(notify)) {
                // It looks its network up first: the answer leaves a moment later.
                clock.schedule(new Runnable() {
                    @Override
                    public void run() {
                        sendNetworkInfo();
                    }
                }, NETWORK_LOOKUP_MS, TimeUnit.MILLISECONDS);
            }
        }
    }

    private synchronized void sendNetworkInfo() {
        if (!isOnline()) {
            return;
        }
        JsonObject info = new JsonObject();
        info.addProperty("Notify_Info", "send_networkinfo");
        info.addProperty("wifi_name", wifiSsid == null ? "" : wifiSsid);
        info.addProperty("wifi_strength", "-48");
        info.addProperty("local_ip", "127.0.0.1");
        info.addProperty("mac_addr", macAddress());
        mqtt.publish(DEVICE_TO_APP + thingName, Room.compress(info.toString()));
    }

    /**
     * Carries out the desired state: working_status commands change what it does, other settings
     * are taken as they are. Reports the outcome and clears what it carried out from desired.
     */
    private void onDesired(JsonObject desired) {
        JsonObject change = new JsonObject();
        JsonObject done = new JsonObject();
        for (Map.Entry<String, JsonElement> e : desired.entrySet()) {
            String key = e.getKey();
            JsonElement value = e.getValue();
            done.add(key, JsonNull.INSTANCE);
            if (key.equals("working_status") && value.isJsonPrimitive()) {
                command(value.getAsString(), change);
            } else if (!key.equals("connected") && !key.equals("battery_level")) {
                change.add(key, value.deepCopy());
            }
        }
        for (Map.Entry<String, JsonElement> e : change.entrySet()) {
            reported.add(e.getKey(), e.getValue());
        }
        JsonObject state = new JsonObject();
        state.add("reported", change);
        state.add("desired", done);
        publishShadow(state);
        if (change.has("hismap_id")) {
            // It loads the reuse map the app picked (that takes it a moment) and says so on the
            // map topic.
            final JsonObject selected = new JsonObject();
            selected.addProperty("notify_info", "select_hismap");
            selected.addProperty("select_hismap", "success");
            clock.schedule(new Runnable() {
                @Override
                public void run() {
                    synchronized (Robot.this) {
                        if (isOnline()) {
                            mqtt.publish(MAP_TO_APP + thingName, Room.compress(selected.toString()));
                        }
                    }
                }
            }, MAP_LOAD_SECONDS, TimeUnit.SECONDS);
        }
    }

    private void command(String command, JsonObject change) {
        String current = reportedString("working_status");
        String next = command;
        if (CLEAN_MODES.contains(command)) {
            if (!running) {
                startRun();
            }
        } else if (command.equals("standby") || command.equals("sleep") || command.equals("ctrl_stop")
                || command.equals("stop")) {
            next = "standby";
            endRun();
        } else if (command.equals("pause")) {
            next = "pause";
        } else if (command.equals("back_to_charge")) {
            endRun();
        } else if (command.equals("find_robot")) {
            next = "find_robot";
        } else if (command.equals("clear_map")) {
            room.startRun();
            next = current;
            change.addProperty("clean_area", 0);
        } else if (DIRECTIONS.contains(command)) {
            next = "remote_control";
        }
        if (!next.equals(current)) {
            secondsInStatus = 0;
        }
        change.addProperty("working_status", next);
    }

    private void startRun() {
        running = true;
        runStart = System.currentTimeMillis() / 1000;
        runSeconds = 0;
        room.startRun();
    }

    /** A clean ended: files the cleaning record with its map. */
    private void endRun() {
        if (!running) {
            return;
        }
        running = false;
        String map = Room.base64(Room.compress(room.laserMap(runStart + runSeconds).toString()));
        cloud.addHistoryMap(thingName, runStart, runSeconds, room.cleanedArea(), map);
    }

    private void onUpgrade(JsonObject request) {
        String version = str(request, "Upgrade_Version");
        if (version == null || reportedString("working_status").startsWith("upgrading_")) {
            return;
        }
        endRun();
        statusBeforeUpgrade = reportedString("working_status");
        upgradeVersion = version;
        JsonObject change = new JsonObject();
        change.addProperty("working_status", "upgrading_download_wifi");
        change.addProperty("current_status_percentage", 0);
        reportAll(change);
    }

    /** One second of the robot's life. */
    private synchronized void tick() {
        if (!isOnline()) {
            return;
        }
        long minute = System.currentTimeMillis() / 60000;
        if (minute != scheduleMinute) {
            scheduleMinute = minute;
            runSchedules(minute * 60000);
        }
        secondsInStatus++;
        String status = reportedString("working_status");
        int battery = reported.get("battery_level").getAsInt();
        JsonObject change = new JsonObject();
        if (CLEAN_MODES.contains(status) && running) {
            runSeconds++;
            boolean more = room.sweep(CELLS_PER_SECOND);
            change.addProperty("clean_area", room.cleanedArea());
            change.addProperty("clean_time", runSeconds / 60);
            if (runSeconds % 6 == 0 && battery > 0) {
                battery--;
                change.addProperty("battery_level", battery);
            }
            if (runSeconds % MAP_EVERY_SECONDS == 0) {
                publishMap();
            }
            if (!more || battery <= LOW_BATTERY) {
                endRun();
                change.addProperty("working_status", "back_to_charge");
                secondsInStatus = 0;
            }
        } else if (status.equals("back_to_charge") && secondsInStatus >= SECONDS_TO_DOCK) {
            room.dock();
            change.addProperty("working_status", "charging");
            secondsInStatus = 0;
        } else if (status.equals("charging")) {
            battery = Math.min(100, battery + 2);
            change.addProperty("battery_level", battery);
            if (battery == 100) {
                change.addProperty("working_status", "charge_over");
            }
        } else if (status.equals("find_robot") && secondsInStatus >= 3) {
            change.addProperty("working_status", "standby");
            // It knows where it is again: its map goes out anew.
            publishMap();
        } else if (status.startsWith("upgrading_")) {
            int percent = reported.get("current_status_percentage").getAsInt() + 25;
            if (percent <= 100) {
                change.addProperty("current_status_percentage", percent);
            } else if (status.equals("upgrading_download_wifi")) {
                change.addProperty("working_status", "upgrading_install_wifi");
                change.addProperty("current_status_percentage", 0);
            } else {
                change.addProperty("working_status", statusBeforeUpgrade);
                change.addProperty("current_status_percentage", 0);
                change.addProperty("yugong_software_version", upgradeVersion);
                change.addProperty("firmware_version", upgradeVersion);
                JsonObject result = new JsonObject();
                result.addProperty("Thing_Name", thingName);
                result.addProperty("Current_Firmware_Version", upgradeVersion);
                result.addProperty("Upgrade_Result", "success");
                mqtt.publish(UPGRADE_RESPONSE, result.toString());
            }
        }
        if (change.size() > 0) {
            reportAll(change);
        }
    }

    /** The current map: to the cloud (the app's Lambda reads it) and on the map topic. */
    private void publishMap() {
        long now = System.currentTimeMillis() / 1000;
        JsonObject map = isGyro() ? room.gyroMap(runStart, runSeconds) : room.laserMap(now);
        map.addProperty("thing_name", thingName);
        String text = map.toString();
        cloud.setCurrentMap(thingName, Room.base64(Room.compress(text)), "1.0");
        mqtt.publish(MAP_TO_APP + thingName, Room.compress(text));
    }

    /** The gyro models send gyro maps, the others laser maps. */
    private boolean isGyro() {
        String lower = model.toLowerCase(Locale.ROOT);
        return lower.startsWith("r620s") || lower.startsWith("r630s") || lower.startsWith("r640s")
                || lower.startsWith("r650s");
    }

    private void report(String key, int value) {
        JsonObject change = new JsonObject();
        change.addProperty(key, value);
        reportAll(change);
    }

    private void report(String key, String value) {
        JsonObject change = new JsonObject();
        change.addProperty(key, value);
        reportAll(change);
    }

    private void reportAll(JsonObject change) {
        for (Map.Entry<String, JsonElement> e : change.entrySet()) {
            reported.add(e.getKey(), e.getValue().deepCopy());
        }
        if (isOnline()) {
            JsonObject state = new JsonObject();
            state.add("reported", change);
            publishShadow(state);
        }
    }

    private void publishShadow(JsonObject state) {
        JsonObject request = new JsonObject();
        request.add("state", state);
        mqtt.publish("$aws/things/" + thingName + "/shadow/update", request.toString());
    }

    private String macAddress() {
        int hash = thingName.hashCode();
        return String.format(Locale.ROOT, "02:1a:%02x:%02x:%02x:%02x", (hash >> 24) & 0xff, (hash >> 16) & 0xff,
                (hash >> 8) & 0xff, hash & 0xff);
    }

    // ------------------------------------------------------------------ helpers

    /** The model prefix of a thing name ("r650s-0001" is r650s). */
    static String modelOf(String thingName) {
        int dash = thingName.indexOf('-');
        return (dash > 0 ? thingName.substring(0, dash) : thingName).toLowerCase(Locale.ROOT);
    }

    static JsonObject parse(String text) {
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject member(JsonObject object, String name, String otherName) {
        if (object == null) {
            return null;
        }
        JsonElement value = object.has(name) ? object.get(name) : object.get(otherName);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String html(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String urlEncode(String text) {
        try {
            return java.net.URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return text;
        }
    }
}
