/*
 * Part of the in-process stand-in of the AWS cloud that the AWS Android SDK stand-ins in
 * com.amazonaws talk to: the app's back end behind its Lambda functions, answering each function
 * from one store of users, things (with admin, shared users, names, models and rooms), schedules,
 * countdowns, maps (current, reuse and history maps), device messages, voice packages, firmware
 * releases, door magnets and weather readings. Requests and answers are JSON objects with the keys
 * the app's request and result beans use.
 */
package com.amazonaws.standin;

import com.amazonaws.AmazonServiceException;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The store and the functions that read and change it. Every call runs under the store's lock.
 */
final class CloudStore {

    /** One Lambda function of the back end. */
    private interface Function {
        JsonObject apply(JsonObject request);
    }

    /** A request the function turns down; it becomes a "fail" answer with this reason. */
    private static final class Refusal extends RuntimeException {
        Refusal(String reason) {
            super(reason, null, false, false);
        }
    }

    static final String DEVICE_NOTIFY_TOPIC = "Redmond/device_change/notify/";
    static final String APP_TO_DEVICE_TOPIC = "grit_tech/device_change/notify_app_2_device/";
    static final String UPGRADE_REQUEST_TOPIC = "Redmond/device_upgrade/request/";
    static final String VOICE_PACKAGE_TOPIC = "Redmond/voice_package/request/";

    /** Keys that address a thing in a request rather than describe the entry sent with it. */
    private static final Set<String> ADDRESS_KEYS = new HashSet<String>(
            Arrays.asList("Identity_Id", "Family_Id", "Room_Id", "Thing_Name"));

    private final Cloud cloud;
    private final Map<String, Function> functions = new LinkedHashMap<String, Function>();
    private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
    private final Map<String, JsonObject> things = new LinkedHashMap<String, JsonObject>();
    private final Map<String, JsonArray> voicePackages = new LinkedHashMap<String, JsonArray>();
    private final Map<String, JsonObject> firmware = new LinkedHashMap<String, JsonObject>();
    private final JsonArray weather = new JsonArray();
    private final JsonArray questions = new JsonArray();
    private long nextId = 1;

    CloudStore(Cloud cloud) {
        this.cloud = cloud;
        functions.put("Redmond_User_Query_All_Thing", this::queryAllThing);
        functions.put("User_Get_Device_Message", this::getDeviceMessage);
        functions.put("User_Del_Device_Message", this::deleteDeviceMessage);
        functions.put("Redmond_User_Query_Nickname", this::queryNickname);
        functions.put("Redmond_User_Update_Nickname", this::updateNickname);
        functions.put("Redmond_Admin_Share_Thing", this::shareThing);
        functions.put("Redmond_Admin_Delete_Thing_Contact", this::deleteThingContact);
        functions.put("Redmond_Admin_Query_Thing_Contact", this::queryThingContact);
        functions.put("Redmond_User_Delete_Thing_By_Room", this::deleteThing);
        functions.put("Redmond_User_Update_ThingInfo_By_Room", this::updateThingInfo);
        functions.put("Redmond_User_Query_Auto_By_Thing", this::queryAuto);
        functions.put("Redmond_User_Add_Auto_By_Thing", this::addAuto);
        functions.put("Redmond_User_Update_Auto_By_AutoId", this::updateAuto);
        functions.put("Redmond_User_Delete_Auto_By_AutoId", this::deleteAuto);
        functions.put("Device_Get_Current_Map", this::getCurrentMap);
        functions.put("Redmond_Get_Current_Map", this::getCurrentMap);
        functions.put("Redmond_Get_Thing_VoicePackage", this::getVoicePackage);
        functions.put("Redmond_Thing_Upgrade_Version_Detection", this::detectVersion);
        functions.put("Thing_Upgrade_Version_Detection_V2", this::detectDeviceVersion);
        functions.put("Redmond_Get_History_Map_List", this::getHistoryMapList);
        functions.put("Redmond_Get_History_Map_Statistics", this::getHistoryMapStatistics);
        functions.put("Redmond_Get_Specify_History_Map", this::getSpecifyHistoryMap);
        functions.put("Redmond_Delete_History_Map", this::deleteHistoryMap);
        functions.put("Redmond_Reuse_Map_Handler", this::reuseMapHandler);
        functions.put("App_SDK_WebSocket_Handler", this::webSocketHandler);
        functions.put("WeBack_Post_User_Push_Token", this::postPushToken);
        functions.put("WeBack_Get_Timestamp", this::getTimestamp);
        functions.put("WeBack_Get_Weather", this::getWeather);
        functions.put("User_Add_Countdown_By_Thing", this::addCountdown);
        functions.put("User_Update_Countdown_By_AutoId", this::updateCountdown);
        functions.put("User_Delete_Countdown_By_AutoId", this::deleteCountdown);
        functions.put("User_Query_Countdown_By_Thing", this::queryCountdown);
        functions.put("Admin_Query_Thing_DoorMagnic", this::queryDoorMagnics);
        functions.put("Admin_Add_DoorMagnic", this::addDoorMagnic);
        functions.put("Admin_Delete_DoorMagnic", this::deleteDoorMagnic);
        functions.put("Admin_Update_DoorMagnic_Push_OnOff", this::updateDoorMagnicPush);
        functions.put("Admin_Update_DoorMagnic_Nick_Name", this::updateDoorMagnicNickName);
        functions.put("Admin_Add_DoorMagnic_Contact", this::addDoorMagnicContact);
        functions.put("Admin_Delete_DoorMagnic_Contact", this::deleteDoorMagnicContact);
        functions.put("Admin_Query_DoorMagnic_Contact", this::queryDoorMagnicContact);
        functions.put("YGCS_User_Submit_Question", this::submitQuestion);
        functions.put("YGCS_User_Problem_Solved", this::problemSolved);
    }

    // ------------------------------------------------------------------ invocation

    synchronized List<String> functionNames() {
        return new ArrayList<String>(functions.keySet());
    }

    /**
     * Runs the named function; a name the back end doesn't have is refused as Lambda does.
     */
    synchronized JsonObject invoke(String functionName, JsonObject request) {
        Function function = functions.get(functionName);
        if (function == null) {
            // An unknown name is refused with the error code and 404 status that Lambda uses for
            // this case, but the message carries only the bare function name, whereas Lambda's
            // message names the function's full ARN.
            throw new AmazonServiceException("Function not found: " + functionName, "ResourceNotFoundException", 404);
        }
        try {
            return function.apply(request);
        } catch (Refusal refusal) {
            JsonObject answer = new JsonObject();
            answer.addProperty("Request_Result", "fail");
            answer.addProperty("Fail_Reason", refusal.getMessage());
            return answer;
        }
    }

    // ------------------------------------------------------------------ store API

    /**
     * Records that the account signed in with that identity id and token; a new account gets a
     * family with one room. An identity id belongs to one account only.
     */
    synchronized JsonObject registerIdentity(String account, String identityId, String token) {
        if (account == null || identityId == null) {
            throw new IllegalArgumentException("account and identity id are required");
        }
        for (JsonObject other : users.values()) {
            if (identityId.equals(str(other, "Identity_Id")) && !account.equals(str(other, "User_Account"))) {
                other.remove("Identity_Id");
                other.remove("Token");
            }
        }
        JsonObject user = users.get(account);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("User_Account", account);
            user.addProperty("Nickname", "");
            user.addProperty("Family_Id", newId("family"));
            JsonArray rooms = new JsonArray();
            JsonObject room = new JsonObject();
            room.addProperty("Room_Id", newId("room"));
            rooms.add(room);
            user.add("Rooms", rooms);
            user.add("Messages", new JsonArray());
            users.put(account, user);
        }
        user.addProperty("Identity_Id", identityId);
        if (token == null) {
            user.remove("Token");
        } else {
            user.addProperty("Token", token);
        }
        return user.deepCopy();
    }

    /**
     * A copy of the account that signed in with that identity id, or null.
     */
    synchronized JsonObject userOfIdentity(String identityId) {
        JsonObject user = userByIdentity(identityId);
        return user == null ? null : user.deepCopy();
    }

    /**
     * Registers a thing (or renames / re-models a known one).
     */
    synchronized JsonObject addThing(String thingName, String model, String nickName) {
        if (thingName == null || thingName.length() == 0) {
            throw new IllegalArgumentException("thing name is required");
        }
        JsonObject thing = things.get(thingName);
        if (thing == null) {
            thing = new JsonObject();
            thing.addProperty("Thing_Name", thingName);
            thing.add("Users", new JsonObject());
            thing.add("Attributes", new JsonObject());
            thing.add("Autos", new JsonArray());
            thing.add("Countdowns", new JsonArray());
            thing.add("Reuse_Maps", new JsonArray());
            thing.add("History_Maps", new JsonArray());
            thing.add("DoorMagnics", new JsonArray());
            thing.addProperty("Map_Waiting_Time", 0);
            things.put(thingName, thing);
        }
        if (model != null) {
            thing.addProperty("Thing_Model", model);
        }
        if (nickName != null) {
            thing.addProperty("Thing_Nick_Name", nickName);
        }
        return thing.deepCopy();
    }

    /**
     * Pairs the thing to the account: the account becomes its admin, and the users of an earlier
     * pairing lose it. The users hear of it on their notify topics.
     */
    synchronized void bindThing(String thingName, String account) {
        JsonObject thing = knownThing(thingName);
        JsonObject user = users.get(account);
        if (user == null || str(user, "Identity_Id") == null) {
            throw new IllegalArgumentException("unknown account: " + account);
        }
        String identityId = str(user, "Identity_Id");
        JsonObject links = thing.getAsJsonObject("Users");
        for (String other : new ArrayList<String>(links.keySet())) {
            if (!other.equals(identityId)) {
                links.remove(other);
                notifyUser(accountOf(other), "device_remove", thingName);
            }
        }
        thing.addProperty("Admin_Identity_Id", identityId);
        if (!links.has(identityId)) {
            links.add(identityId, newLink(user));
        }
        notifyUser(account, "device_pair", thingName);
    }

    /**
     * Sets registry attributes of a thing (merged into, or replacing, the ones it has).
     */
    synchronized JsonObject updateThingAttributes(String thingName, Map<String, String> attributes, boolean merge) {
        JsonObject thing = things.get(thingName);
        if (thing == null) {
            throw new AmazonServiceException("Thing " + thingName + " cannot be found.", "ResourceNotFoundException", 404);
        }
        JsonObject current = merge ? thing.getAsJsonObject("Attributes") : new JsonObject();
        if (attributes != null) {
            for (Map.Entry<String, String> e : attributes.entrySet()) {
                if (e.getValue() == null || e.getValue().length() == 0) {
                    current.remove(e.getKey());
                } else {
                    current.addProperty(e.getKey(), e.getValue());
                }
            }
        }
        thing.add("Attributes", current);
        thing.addProperty("Registry_Version", num(thing, "Registry_Version", 0) + 1);
        return current.deepCopy();
    }

    /**
     * Adds a message from the thing (Message_Info, e.g. an error it reports) to the message list of
     * each of its users; returns its Message_Id.
     */
    synchronized String addDeviceMessage(String thingName, String messageInfo) {
        JsonObject thing = knownThing(thingName);
        String messageId = newId("msg");
        long timestamp = nowSeconds();
        for (String identityId : thing.getAsJsonObject("Users").keySet()) {
            JsonObject user = userByIdentity(identityId);
            if (user == null) {
                continue;
            }
            JsonObject message = new JsonObject();
            message.addProperty("Message_Id", messageId);
            message.addProperty("Thing_Name", thingName);
            if (thing.has("Thing_Nick_Name")) {
                message.addProperty("Thing_Nick_Name", str(thing, "Thing_Nick_Name"));
            }
            message.addProperty("Message_Info", messageInfo);
            message.addProperty("Timestamp", timestamp);
            user.getAsJsonArray("Messages").add(message);
        }
        return messageId;
    }

    synchronized void setMapWaitingTime(String thingName, int seconds) {
        knownThing(thingName).addProperty("Map_Waiting_Time", seconds);
    }

    synchronized void setCurrentMap(String thingName, String mapData, String mapVersion) {
        JsonObject thing = knownThing(thingName);
        JsonObject map = new JsonObject();
        map.addProperty("Map_Data", mapData);
        if (mapVersion != null) {
            map.addProperty("Map_Version", mapVersion);
        }
        map.addProperty("Update_Timestamp", nowSeconds());
        thing.add("Current_Map", map);
    }

    /**
     * Adds or replaces (by Map_Id) one of the thing's reuse maps; Map_Status is CURRENT, UNSAVED or
     * SAVED, Map_Data the map as the robot uploaded it.
     */
    synchronized JsonObject putReuseMap(String thingName, JsonObject map) {
        JsonObject thing = knownThing(thingName);
        JsonObject entry = map.deepCopy();
        if (str(entry, "Map_Id") == null) {
            entry.addProperty("Map_Id", newId("map"));
        }
        String now = String.valueOf(nowSeconds());
        if (str(entry, "Create_Timestamp") == null) {
            entry.addProperty("Create_Timestamp", now);
        }
        if (str(entry, "Map_Key") == null) {
            entry.addProperty("Map_Key", str(entry, "Map_Id") + "_" + str(entry, "Create_Timestamp"));
        }
        if (str(entry, "Map_Status") == null) {
            entry.addProperty("Map_Status", "UNSAVED");
        }
        if (!entry.has("Is_Saved")) {
            entry.addProperty("Is_Saved", "SAVED".equalsIgnoreCase(str(entry, "Map_Status")));
        }
        if (!entry.has("Is_Restricted")) {
            entry.addProperty("Is_Restricted", false);
        }
        entry.addProperty("Update_Timestamp", now);
        JsonArray maps = thing.getAsJsonArray("Reuse_Maps");
        if ("CURRENT".equalsIgnoreCase(str(entry, "Map_Status"))) {
            for (JsonElement e : maps) {
                demoteCurrent(e.getAsJsonObject());
            }
        }
        int index = indexOf(maps, "Map_Id", str(entry, "Map_Id"));
        if (index >= 0) {
            maps.set(index, entry);
        } else {
            maps.add(entry);
        }
        return entry.deepCopy();
    }

    /**
     * Files a finished cleaning run under "<start seconds>_<clean seconds>_<area>.json"; returns
     * that name.
     */
    synchronized String addHistoryMap(String thingName, long startSeconds, int cleanSeconds, double cleanArea, String mapData) {
        JsonObject thing = knownThing(thingName);
        String area = cleanArea == Math.rint(cleanArea) ? String.valueOf((long) cleanArea) : String.valueOf(cleanArea);
        String name = startSeconds + "_" + cleanSeconds + "_" + area + ".json";
        JsonObject entry = new JsonObject();
        entry.addProperty("History_Map_Name", name);
        entry.addProperty("Start_Timestamp", startSeconds);
        entry.addProperty("Clean_Time", cleanSeconds);
        entry.addProperty("Clean_Area", cleanArea);
        entry.addProperty("Map_Data", mapData);
        JsonArray maps = thing.getAsJsonArray("History_Maps");
        int index = indexOf(maps, "History_Map_Name", name);
        if (index >= 0) {
            maps.set(index, entry);
        } else {
            maps.add(entry);
        }
        return name;
    }

    /**
     * Offers a voice package to the things of a model (a model is the Thing_Model or a prefix of the
     * thing name). The package is the entry the app lists: VoicePackage_Id, VoicePackage_Image_URL,
     * Voice_Package_Info (with voicepack_path), optional Language.
     */
    synchronized void addVoicePackage(String model, JsonObject voicePackage) {
        JsonArray list = voicePackages.get(model);
        if (list == null) {
            list = new JsonArray();
            voicePackages.put(model, list);
        }
        JsonObject entry = voicePackage.deepCopy();
        int index = indexOf(list, "VoicePackage_Id", str(entry, "VoicePackage_Id"));
        if (index >= 0) {
            list.set(index, entry);
        } else {
            list.add(entry);
        }
    }

    /**
     * The newest firmware of a model: Upgrade_Version, Upgrade_Description (array of lines),
     * Upgrade_URL, optional Upgrade_Type and URL2.
     */
    synchronized void setFirmware(String model, JsonObject release) {
        firmware.put(model, release.deepCopy());
    }

    /**
     * A weather reading at a place: Temperature (degrees Celsius), Humidity, PM25, Weather_Code.
     */
    synchronized void addWeather(double latitude, double longitude, JsonObject reading) {
        JsonObject entry = reading.deepCopy();
        entry.addProperty("Latitude", latitude);
        entry.addProperty("Longitude", longitude);
        weather.add(entry);
    }

    synchronized JsonObject user(String account) {
        JsonObject user = users.get(account);
        return user == null ? null : user.deepCopy();
    }

    synchronized JsonObject thing(String thingName) {
        JsonObject thing = things.get(thingName);
        return thing == null ? null : thing.deepCopy();
    }

    /**
     * The whole store as one JSON object.
     */
    synchronized JsonObject snapshot() {
        JsonObject all = new JsonObject();
        all.add("Users", toObject(users));
        all.add("Things", toObject(things));
        JsonObject voice = new JsonObject();
        for (Map.Entry<String, JsonArray> e : voicePackages.entrySet()) {
            voice.add(e.getKey(), e.getValue().deepCopy());
        }
        all.add("Voice_Packages", voice);
        all.add("Firmware", toObject(firmware));
        all.add("Weather", weather.deepCopy());
        all.add("Questions", questions.deepCopy());
        return all;
    }

    // ------------------------------------------------------------------ users and things

    private JsonObject queryAllThing(JsonObject req) {
        JsonObject user = caller(req);
        String identityId = str(user, "Identity_Id");
        JsonArray rooms = user.getAsJsonArray("Rooms");
        Map<String, JsonArray> byRoom = new LinkedHashMap<String, JsonArray>();
        for (JsonElement room : rooms) {
            byRoom.put(str(room.getAsJsonObject(), "Room_Id"), new JsonArray());
        }
        String firstRoom = str(rooms.get(0).getAsJsonObject(), "Room_Id");
        for (JsonObject thing : things.values()) {
            JsonObject link = linkOf(thing, identityId);
            if (link == null) {
                continue;
            }
            JsonArray list = byRoom.get(str(link, "Room_Id"));
            (list == null ? byRoom.get(firstRoom) : list).add(thingView(thing, identityId));
        }
        JsonArray roomList = new JsonArray();
        for (JsonElement room : rooms) {
            JsonObject out = room.getAsJsonObject().deepCopy();
            out.add("Thing", byRoom.get(str(out, "Room_Id")));
            roomList.add(out);
        }
        JsonObject answer = ok();
        answer.addProperty("Identity_Id", identityId);
        answer.addProperty("Family_Id", str(user, "Family_Id"));
        answer.add("Room", roomList);
        return answer;
    }

    private JsonObject getDeviceMessage(JsonObject req) {
        JsonObject user = caller(req);
        JsonArray messages = new JsonArray();
        JsonArray stored = user.getAsJsonArray("Messages");
        for (int i = stored.size() - 1; i >= 0; i--) {
            messages.add(stored.get(i).deepCopy());
        }
        JsonObject answer = ok();
        answer.add("Message", messages);
        return answer;
    }

    private JsonObject deleteDeviceMessage(JsonObject req) {
        JsonObject user = caller(req);
        List<String> ids = strings(req.get("Message_Id"));
        if (ids.isEmpty()) {
            throw new Refusal("Message_Id is required");
        }
        int removed = removeWhere(user.getAsJsonArray("Messages"), "Message_Id", ids);
        if (removed == 0) {
            throw new Refusal("message not found");
        }
        JsonObject answer = ok();
        answer.addProperty("Deleted_Count", removed);
        return answer;
    }

    private JsonObject queryNickname(JsonObject req) {
        JsonObject user = userByAccount(str(req, "User_Account"));
        JsonObject answer = ok();
        answer.addProperty("User_Account", str(user, "User_Account"));
        answer.addProperty("Nickname", str(user, "Nickname") == null ? "" : str(user, "Nickname"));
        return answer;
    }

    private JsonObject updateNickname(JsonObject req) {
        JsonObject user = userByAccount(str(req, "User_Account"));
        String nickname = str(req, "Nickname");
        if (nickname == null) {
            throw new Refusal("Nickname is required");
        }
        user.addProperty("Nickname", nickname);
        return ok();
    }

    private JsonObject shareThing(JsonObject req) {
        JsonObject user = caller(req);
        JsonObject thing = boundThing(req, user);
        requireAdmin(thing, user);
        String targetAccount = str(req, "Target_User_Account");
        JsonObject target = targetAccount == null ? null : users.get(targetAccount);
        if (target == null || str(target, "Identity_Id") == null) {
            throw new Refusal("target user not found");
        }
        String targetId = str(target, "Identity_Id");
        JsonObject links = thing.getAsJsonObject("Users");
        if (links.has(targetId)) {
            throw new Refusal("thing is already shared with this user");
        }
        links.add(targetId, newLink(target));
        notifyUser(targetAccount, "device_share", str(thing, "Thing_Name"));
        return ok();
    }

    private JsonObject deleteThingContact(JsonObject req) {
        JsonObject user = caller(req);
        JsonObject thing = boundThing(req, user);
        requireAdmin(thing, user);
        String removedId = str(req, "Delete_Identity_Id");
        if (removedId == null) {
            throw new Refusal("Delete_Identity_Id is required");
        }
        if (removedId.equals(str(thing, "Admin_Identity_Id"))) {
            throw new Refusal("the admin cannot be removed");
        }
        JsonObject links = thing.getAsJsonObject("Users");
        if (!links.has(removedId)) {
            throw new Refusal("not a user of this thing");
        }
        links.remove(removedId);
        notifyUser(accountOf(removedId), "device_remove", str(thing, "Thing_Name"));
        return ok();
    }

    private JsonObject queryThingContact(JsonObject req) {
        JsonObject user = caller(req);
        JsonObject thing = boundThing(req, user);
        JsonArray contacts = new JsonArray();
        for (String identityId : thing.getAsJsonObject("Users").keySet()) {
            JsonObject other = userByIdentity(identityId);
            JsonObject contact = new JsonObject();
            contact.addProperty("Identity_Id", identityId);
            if (other != null) {
                contact.addProperty("User_Account", str(other, "User_Account"));
                contact.addProperty("Nickname", str(other, "Nickname"));
            }
            contact.addProperty("Is_Admin", identityId.equals(str(thing, "Admin_Identity_Id")));
            contacts.add(contact);
        }
        JsonObject answer = ok();
        answer.addProperty("Thing_Name", str(thing, "Thing_Name"));
        answer.add("Request_Cotent", contacts);
        return answer;
    }

    /**
     * The admin unbinds the thing for everyone (its schedules go with it); another user only
     * leaves it.
     */
    private JsonObject deleteThing(JsonObject req) {
        JsonObject user = caller(req);
        JsonObject thing = boundThing(req, user);
        String identityId = str(user, "Identity_Id");
        String thingName = str(thing, "Thing_Name");
        JsonObject links = thing.getAsJsonObject("Users");
        if (identityId.equals(str(thing, "Admin_Identity_Id"))) {
            for (String other : new ArrayList<String>(links.keySet())) {
                links.remove(other);
                if (!other.equals(identityId)) {
                    notifyUser(accountOf(other), "device_remove", thingName);
                }
            }
            thing.remove("Admin_Identity_Id");
            thing.add("Autos", new JsonArray());
            thing.add("Countdowns", new JsonArray());
        } else {
            links.remove(identityId);
        }
        return ok();
    }

    private JsonObject updateThingInfo(JsonObject req) {
        JsonObject user = caller(req);
        JsonObject thing = boundThing(req, user);
        JsonObject link = linkOf(thing, str(user, "Identity_Id"));
        String roomId = str(req, "Room_Id");
        if (roomId != null && roomId.length() > 0) {
            if (indexOf(user.getAsJsonArray("Rooms"), "Room_Id", roomId) < 0) {
                throw new Refusal("room not found");
            }
            link.addProperty("Room_Id", roomId);
        }
        String nickName = str(req, "Thing_Nick_Name");
        if (nickName != null) {
            thing.addProperty("Thing_Nick_Name", nickName);
        }
        if (req.has("Is_CommonlyUsed_Thing")) {
            link.addProperty("Is_CommonlyUsed_Thing", req.get("Is_CommonlyUsed_Thing").getAsBoolean());
        }
        return ok();
    }

    // ------------------------------------------------------------------ schedules

    private JsonObject queryAuto(JsonObject req) {
        JsonObject user = caller(req);
        JsonObject thing = boundThing(req, user);
        JsonObject answer = ok();
        answer.addProperty("Thing_Name", str(thing, "Thing_Name"));
        answer.addProperty("Family_Id", str(user, "Family_Id"));
        answer.addProperty("Room_Id", str(linkOf(thing, str(user, "Identity_Id")), "Room_Id"));
        answer.add("Auto", thing.getAsJsonArray("Autos").deepCopy());
        return answer;
    }

    private JsonObject addAuto(JsonObject req) {
        JsonObject user = caller(req);
        JsonObject thing = boundThing(req, user);
        JsonObject entry = withoutAddress(req);
        JsonArray autos = thing.getAsJsonArray("Autos");
        String autoId = str(entry, "Auto_Id");
        if (autoId == null || autoId.length() == 0 || autoId.equals("0")) {
            entry.addProperty("Auto_Id", nextNumber());
        } else if (indexOf(autos, "Auto_Id", autoId) >= 0) {
            throw new Refusal("Auto_Id already exists");
        }
        autos.add(entry);
        JsonObject answer = ok();
        answer.add("Auto_Id", entry.get("Auto_Id"));
        return answer;
    }

    private JsonObject updateAuto(JsonObject req) {
        JsonObject user = caller(req);
        JsonObject thing = boundThing(req, user);
        JsonArray autos = thing.getAsJsonArray("Autos");
        int index = indexOf(autos, "Auto_Id", str(req, "Auto_Id"));
        if (index < 0) {
            throw new Refusal("Auto_Id not found");
        }
        JsonObject entry = autos.get(index).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : withoutAddress(req).entrySet()) {
            if (!e.getKey().equals("Auto_Id")) {
                entry.add(e.getKey(), e.getValue());
            }
        }
        return ok();
    }

    private JsonObject deleteAuto(JsonObject req) {
        JsonObject user = caller(req);
        JsonObject thing = boundThing(req, user);
        List<String> ids = strings(req.get("Auto_Id"));
        if (removeWhere(thing.getAsJsonArray("Autos"), "Auto_Id", ids) == 0) {
            throw new Refusal("Auto_Id not found");
        }
        return ok();
    }

    private JsonObject addCountdown(JsonObject req) {
        JsonObject user = caller(req);
        JsonObject thing = boundThing(req, user);
        List<JsonObject> entries = new ArrayList<JsonObject>();
        JsonElement auto = req.get("Auto");
        if (auto != null && auto.isJsonArray()) {
            for (JsonElement e : auto.getAsJsonArray()) {
                entries.add(e.getAsJsonObject().deepCopy());
            }
        } else {
            JsonObject single = withoutAddress(req);
            single.remove("Auto");
            entries.add(single);
        }
        if (entries.isEmpty()) {
            throw new Refusal("Auto is required");
        }
        String groupId = str(entries.get(0), "Group_Id");
        if (groupId == null || groupId.length() == 0) {
            groupId = newId("group");
        }
        JsonArray countdowns = thing.getAsJsonArray("Countdowns");
        for (JsonObject entry : entries) {
            String autoId = str(entry, "Auto_Id");
            if (autoId == null || autoId.length() == 0 || indexOf(countdowns, "Auto_Id", autoId) >= 0) {
                entry.addProperty("Auto_Id", String.valueOf(nextNumber()));
            }
            entry.addProperty("Group_Id", groupId);
            countdowns.add(entry);
        }
        JsonObject answer = ok();
        answer.addProperty("Group_Id", groupId);
        return answer;
    }

    private JsonObject updateCountdown(JsonObject req) {
        JsonObject user = caller(req);
        JsonObject thing = boundThing(req, user);
        JsonElement auto = req.get("Auto");
        if (auto == null || !auto.isJsonArray() || auto.getAsJsonArray().size() == 0) {
            throw new Refusal("Auto is required");
        }
        JsonArray countdowns = thing.getAsJsonArray("Countdowns");
        for (JsonElement e : auto.getAsJsonArray()) {
            if (indexOf(countdowns, "Auto_Id", str(e.getAsJsonObject(), "Auto_Id")) < 0) {
                throw new Refusal("Auto_Id not found");
            }
        }
        for (JsonElement e : auto.getAsJsonArray()) {
            JsonObject change = e.getAsJsonObject();
            JsonObject entry = countdowns.get(indexOf(countdowns, "Auto_Id", str(change, "Auto_Id"))).getAsJsonObject();
            for (Map.Entry<String, JsonElement> field : change.entrySet()) {
                entry.add(field.getKey(), field.getValue().deepCopy());
            }
        }
        return ok();
    }

    private JsonObject deleteCountdown(JsonObject req) {
        JsonObject user = caller(req);
        JsonObject thing = boundThing(req, user);
        JsonArray countdowns = thing.getAsJsonArray("Countdowns");
        int removed = removeWhere(countdowns, "Auto_Id", strings(req.get("Auto_Id")))
                + removeWhere(countdowns, "Group_Id", strings(req.get("Group_Id")));
        if (removed == 0) {
            throw new Refusal("countdown not found");
        }
        return ok();
    }

    /**
     * Countdowns come back grouped: one inner list per Group_Id.
     */
    private JsonObject queryCountdown(JsonObject req) {
        JsonObject user = caller(req);
        JsonObject thing = boundThing(req, user);
        Map<String, JsonArray> groups = new LinkedHashMap<String, JsonArray>();
        for (JsonElement e : thing.getAsJsonArray("Countdowns")) {
            String groupId = str(e.getAsJsonObject(), "Group_Id");
            JsonArray group = groups.get(groupId);
            if (group == null) {
                group = new JsonArray();
                groups.put(groupId, group);
            }
            group.add(e.deepCopy());
        }
        JsonArray auto = new JsonArray();
        for (JsonArray group : groups.values()) {
            auto.add(group);
        }
        JsonObject answer = ok();
        answer.addProperty("Thing_Name", str(thing, "Thing_Name"));
        answer.add("Auto", auto);
        return answer;
    }

    // ------------------------------------------------------------------ maps

    private JsonObject getCurrentMap(JsonObject req) {
        JsonObject user = caller(req);
        JsonObject thing = boundThing(req, user);
        JsonElement map = thing.get("Current_Map");
        if (map == null) {
            throw new Refusal("the thing has no current map");
        }
        JsonObject answer = ok();
        answer.addProperty("Thing_Name", str(thing, "Thing_Name"));
        for (Map.Entry<String, JsonElement> e : map.getAsJsonObject().entrySet()) {
            answer.add(e.getKey(), e.getValue().deepCopy());
        }
        return answer;
    }

    /**
     * Pages of history map names, newest first. Last_Evaluated_Key is the page asked for (from 1);
     * the answer's Last_Evaluated_Key is the next page, or -1 after the last.
     */
    private JsonObject getHistoryMapList(JsonObject req) {
        JsonObject user = caller(req);
        JsonObject thing = boundThing(req, user);
        List<JsonObject> maps = historyNewestFirst(thing);
        int page = (int) Math.max(1, num(req, "Last_Evaluated_Key", 1));
        int size = (int) num(req, "Count", 10);
        if (size <= 0) {
            size = 10;
        }
        int total = maps.size();
        int pageCount = (total + size - 1) / size;
        JsonArray names = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(total, page * size); i++) {
            names.add(str(maps.get(i), "History_Map_Name"));
        }
        JsonObject answer = ok();
        answer.addProperty("Current_Page", page);
        answer.addProperty("Page_Size", size);
        answer.addProperty("Page_Count", pageCount);
        answer.addProperty("Total_Count", total);
        answer.add("History_Map_List", names);
        answer.addProperty("Last_Evaluated_Key", page < pageCount ? page + 1 : -1);
        return answer;
    }

    private JsonObject getHistoryMapStatistics(JsonObject req) {
        JsonObject user = caller(req);
        JsonObject thing = boundThing(req, user);
        long time = 0;
        double area = 0;
        JsonArray maps = thing.getAsJsonArray("History_Maps");
        for (JsonElement e : maps) {
            time += (long) num(e.getAsJsonObject(), "Clean_Time", 0);
            area += num(e.getAsJsonObject(), "Clean_Area", 0);
        }
        JsonObject answer = ok();
        answer.addProperty("Total_Clean_Time", time);
        answer.addProperty("Total_Clean_Area", area);
        answer.addProperty("Total_Clean_Number", maps.size());
        return answer;
    }

    private JsonObject getSpecifyHistoryMap(JsonObject req) {
        JsonObject user = caller(req);
        JsonObject thing = boundThing(req, user);
        JsonArray maps = thing.getAsJsonArray("History_Maps");
        int index = indexOf(maps, "History_Map_Name", str(req, "History_Map_Name"));
        if (index < 0) {
            throw new Refusal("history map not found");
        }
        JsonObject map = maps.get(index).getAsJsonObject();
        JsonObject answer = ok();
        answer.addProperty("History_Map_Name", str(map, "History_Map_Name"));
        answer.addProperty("Map_Data", str(map, "Map_Data"));
        return answer;
    }

    private JsonObject deleteHistoryMap(JsonObject req) {
        JsonObject user = caller(req);
        JsonObject thing = boundThing(req, user);
        List<String> names = strings(req.get("Delete_History_Map_List"));
        if (removeWhere(thing.getAsJsonArray("History_Maps"), "History_Map_Name", names) == 0) {
            throw new Refusal("history map not found");
        }
        return ok();
    }

    /**
     * The reuse-map operations, picked by Opt.
     */
    private JsonObject reuseMapHandler(JsonObject req) {
        JsonObject user = caller(req);
        JsonObject thing = boundThing(req, user);
        JsonArray maps = thing.getAsJsonArray("Reuse_Maps");
        String opt = str(req, "Opt");
        if ("get_reuse_map_list".equals(opt)) {
            JsonArray list = new JsonArray();
            for (JsonElement e : maps) {
                JsonObject entry = e.getAsJsonObject().deepCopy();
                entry.remove("Map_Data");
                list.add(entry);
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("Reused_Mapid", str(thing, "Reused_Mapid") == null ? "" : str(thing, "Reused_Mapid"));
            payload.addProperty("Waiting_Time", (long) num(thing, "Map_Waiting_Time", 0));
            payload.add("Map_List", list);
            JsonObject answer = ok();
            answer.add("Payload", payload);
            return answer;
        }
        if ("get_specified_reuse_map".equals(opt)) {
            JsonObject map = reuseMap(maps, req);
            JsonObject payload = new JsonObject();
            payload.addProperty("Map_Id", str(map, "Map_Id"));
            payload.addProperty("Map_Key", str(map, "Map_Key"));
            payload.addProperty("Create_Timestamp", str(map, "Create_Timestamp"));
            payload.addProperty("Map_Data", str(map, "Map_Data"));
            JsonObject answer = ok();
            answer.add("Payload", payload);
            return answer;
        }
        if ("update_reuse_map_name".equals(opt)) {
            rename(reuseMap(maps, req), req);
            return ok();
        }
        if ("save_live_map".equals(opt)) {
            JsonObject map = reuseMap(maps, req);
            if (!"CURRENT".equalsIgnoreCase(str(map, "Map_Status"))) {
                throw new Refusal("the map is not the live map");
            }
            rename(map, req);
            map.addProperty("Is_Saved", true);
            return ok();
        }
        if ("save_reuse_map".equals(opt)) {
            JsonObject map = reuseMap(maps, req);
            rename(map, req);
            map.addProperty("Is_Saved", true);
            if (!"CURRENT".equalsIgnoreCase(str(map, "Map_Status"))) {
                map.addProperty("Map_Status", "SAVED");
            }
            return ok();
        }
        if ("delete_saved_reuse_map".equals(opt) || "delete_unsaved_reuse_map".equals(opt)) {
            JsonObject map = reuseMap(maps, req);
            boolean saved = map.has("Is_Saved") && map.get("Is_Saved").getAsBoolean();
            if (saved != "delete_saved_reuse_map".equals(opt)) {
                throw new Refusal(saved ? "the map is saved" : "the map is not saved");
            }
            removeMap(thing, maps, map);
            return ok();
        }
        if ("delete_tmp_reuse_map".equals(opt)) {
            String created = str(req, "Create_Timestamp");
            for (JsonElement e : maps) {
                JsonObject map = e.getAsJsonObject();
                boolean saved = map.has("Is_Saved") && map.get("Is_Saved").getAsBoolean();
                if (created != null && created.equals(str(map, "Create_Timestamp"))) {
                    // The robot drops the map it works on; a copy that was saved stays kept.
                    if (saved) {
                        demoteCurrent(map);
                    } else {
                        removeMap(thing, maps, map);
                    }
                    return ok();
                }
            }
            throw new Refusal("map not found");
        }
        if ("enable_reuse_map".equals(opt)) {
            JsonObject map = reuseMap(maps, req);
            if (req.has("Is_Restricted")) {
                map.addProperty("Is_Restricted", req.get("Is_Restricted").getAsBoolean());
            }
            thing.addProperty("Reused_Mapid", str(map, "Map_Id"));
            // The robot is asked, through its shadow, to load the map.
            JsonObject desired = new JsonObject();
            desired.addProperty("hismap_id", str(map, "Map_Id"));
            JsonObject state = new JsonObject();
            state.add("desired", desired);
            JsonObject update = new JsonObject();
            update.add("state", state);
            cloud.shadows.update(str(thing, "Thing_Name"), update);
            return ok();
        }
        if ("update_live_map".equals(opt)) {
            JsonObject map = reuseMap(maps, req);
            for (JsonElement e : maps) {
                if (e.getAsJsonObject() != map) {
                    demoteCurrent(e.getAsJsonObject());
                }
            }
            map.addProperty("Map_Status", "CURRENT");
            map.addProperty("Update_Timestamp", String.valueOf(nowSeconds()));
            return ok();
        }
        throw new Refusal("unknown Opt: " + opt);
    }

    private JsonObject webSocketHandler(JsonObject req) {
        JsonObject user = caller(req);
        String operation = str(req, "Operation_Type");
        if ("continue_map_upload".equals(operation)) {
            JsonObject thing = boundThing(req, user);
            JsonObject notice = new JsonObject();
            notice.addProperty("Notify_Info", "continue_map_upload");
            notice.addProperty("Identity_Id", str(user, "Identity_Id"));
            cloud.broker.publish(APP_TO_DEVICE_TOPIC + str(thing, "Thing_Name"), notice.toString());
            return ok();
        }
        // There is no WebSocket service behind this cloud.
        throw new Refusal("unsupported Operation_Type: " + operation);
    }

    // ------------------------------------------------------------------ voice, versions

    private JsonObject getVoicePackage(JsonObject req) {
        JsonObject user = caller(req);
        JsonObject thing = boundThing(req, user);
        String language = str(req, "Language");
        JsonArray list = new JsonArray();
        String model = modelKey(thing, voicePackages.keySet());
        if (model != null) {
            for (JsonElement e : voicePackages.get(model)) {
                String packageLanguage = str(e.getAsJsonObject(), "Language");
                if (language == null || packageLanguage == null || packageLanguage.equalsIgnoreCase(language)) {
                    list.add(e.deepCopy());
                }
            }
        }
        JsonObject answer = ok();
        answer.addProperty("VoicePackage_Topic", VOICE_PACKAGE_TOPIC + str(thing, "Thing_Name"));
        answer.add("Voice_Package", list);
        return answer;
    }

    private JsonObject detectVersion(JsonObject req) {
        JsonObject user = caller(req);
        JsonObject thing = boundThing(req, user);
        String thingName = str(thing, "Thing_Name");
        String current = currentVersion(thing);
        JsonObject release = release(thing);
        JsonObject answer = ok();
        answer.addProperty("Current_Version", current);
        if (release != null && compareVersions(str(release, "Upgrade_Version"), current) > 0) {
            answer.addProperty("Upgrade_Flag", true);
            answer.addProperty("Upgrade_Version", str(release, "Upgrade_Version"));
            answer.addProperty("Upgrade_Type", str(release, "Upgrade_Type"));
            JsonElement description = release.get("Upgrade_Description");
            answer.add("Upgrade_Description", description == null ? new JsonArray() : description.deepCopy());
            answer.addProperty("Upgrade_Topic", UPGRADE_REQUEST_TOPIC + thingName);
            JsonObject info = new JsonObject();
            info.addProperty("Notify_Info", "device_upgrade");
            info.addProperty("Thing_Name", thingName);
            info.addProperty("User_Account", str(user, "User_Account"));
            info.addProperty("Upgrade_Version", str(release, "Upgrade_Version"));
            info.addProperty("Upgrade_URL", str(release, "Upgrade_URL"));
            info.addProperty("Upgrade_Type", str(release, "Upgrade_Type"));
            answer.add("Upgrade_Info", info);
        } else {
            answer.addProperty("Upgrade_Flag", false);
            answer.addProperty("Upgrade_Version", current);
        }
        return answer;
    }

    private JsonObject detectDeviceVersion(JsonObject req) {
        JsonObject user = caller(req);
        JsonObject thing = boundThing(req, user);
        String current = currentVersion(thing);
        JsonObject release = release(thing);
        JsonObject answer = ok();
        if (release != null && compareVersions(str(release, "Upgrade_Version"), current) > 0) {
            JsonObject upgrade = new JsonObject();
            upgrade.addProperty("Request_Result", "success");
            upgrade.addProperty("Upgrade_Flag", true);
            upgrade.addProperty("Upgrade_Type", str(release, "Upgrade_Type"));
            upgrade.addProperty("URL1", str(release, "Upgrade_URL"));
            upgrade.addProperty("URL2", str(release, "URL2"));
            upgrade.addProperty("Upgrade_Version", str(release, "Upgrade_Version"));
            for (Map.Entry<String, JsonElement> e : upgrade.entrySet()) {
                answer.add(e.getKey(), e.getValue().deepCopy());
            }
            answer.add("Device_Upgrade", upgrade);
        } else {
            answer.addProperty("Upgrade_Flag", false);
            answer.addProperty("Upgrade_Version", current);
        }
        return answer;
    }

    // ------------------------------------------------------------------ account extras

    private JsonObject postPushToken(JsonObject req) {
        JsonObject user = null;
        String account = str(req, "Identifier");
        if (account != null) {
            user = users.get(account);
        } else if (str(req, "Identity_Id") != null) {
            user = userByIdentity(str(req, "Identity_Id"));
        }
        if (user == null) {
            throw new Refusal("user not found");
        }
        String tool = str(req, "PushTool") == null ? "default" : str(req, "PushTool");
        JsonObject tokens = user.has("Push_Tokens") ? user.getAsJsonObject("Push_Tokens") : new JsonObject();
        if ("logout".equalsIgnoreCase(str(req, "Opt"))) {
            tokens.remove(tool);
        } else {
            String token = str(req, "PushMsgToken");
            if (token == null) {
                throw new Refusal("PushMsgToken is required");
            }
            tokens.addProperty(tool, token);
        }
        user.add("Push_Tokens", tokens);
        return ok();
    }

    private JsonObject getTimestamp(JsonObject req) {
        caller(req);
        JsonObject answer = ok();
        answer.addProperty("Timestamp", nowSeconds());
        return answer;
    }

    /**
     * The reading nearest to the place (within 100 km), in the unit asked for ("f" or "c").
     */
    private JsonObject getWeather(JsonObject req) {
        double latitude = num(req, "Latitude", 0);
        double longitude = num(req, "Longitude", 0);
        JsonObject nearest = null;
        double best = 100.0;
        for (JsonElement e : weather) {
            JsonObject reading = e.getAsJsonObject();
            double km = distanceKm(latitude, longitude, num(reading, "Latitude", 0), num(reading, "Longitude", 0));
            if (km <= best) {
                best = km;
                nearest = reading;
            }
        }
        if (nearest == null) {
            throw new Refusal("no weather data for this place");
        }
        String unit = str(req, "Temperature_Unit") == null ? "c" : str(req, "Temperature_Unit").toLowerCase();
        double celsius = num(nearest, "Temperature", 0);
        double temperature = unit.equals("f") ? celsius * 9 / 5 + 32 : celsius;
        JsonObject answer = ok();
        answer.addProperty("Temperature", Math.round(temperature));
        answer.addProperty("Temperature_Unit", unit);
        answer.addProperty("Humidity", (long) num(nearest, "Humidity", 0));
        answer.addProperty("PM25", (long) num(nearest, "PM25", 0));
        answer.addProperty("Weather_Code", (long) num(nearest, "Weather_Code", 0));
        return answer;
    }

    private JsonObject submitQuestion(JsonObject req) {
        userByAccount(str(req, "User_Account"));
        JsonObject question = req.deepCopy();
        question.addProperty("Question_Id", newId("question"));
        question.addProperty("Question_Status", "open");
        question.addProperty("Timestamp", nowSeconds());
        questions.add(question);
        JsonObject answer = ok();
        answer.addProperty("Question_Id", str(question, "Question_Id"));
        return answer;
    }

    /**
     * Marks the account's latest open question solved.
     */
    private JsonObject problemSolved(JsonObject req) {
        String account = str(userByAccount(str(req, "User_Account")), "User_Account");
        for (int i = questions.size() - 1; i >= 0; i--) {
            JsonObject question = questions.get(i).getAsJsonObject();
            if (account.equals(str(question, "User_Account")) && "open".equals(str(question, "Question_Status"))) {
                question.addProperty("Question_Status", "solved");
                return ok();
            }
        }
        throw new Refusal("no open question");
    }

    // ------------------------------------------------------------------ door magnets

    private JsonObject queryDoorMagnics(JsonObject req) {
        JsonObject user = caller(req);
        JsonObject thing = boundThing(req, user);
        JsonArray list = new JsonArray();
        for (JsonElement e : thing.getAsJsonArray("DoorMagnics")) {
            JsonObject entry = e.getAsJsonObject().deepCopy();
            entry.remove("DoorMagnic_Contact");
            list.add(entry);
        }
        JsonObject answer = ok();
        answer.addProperty("Thing_Name", str(thing, "Thing_Name"));
        answer.add("DoorMagnics", list);
        return answer;
    }

    private JsonObject addDoorMagnic(JsonObject req) {
        JsonObject thing = adminThing(req);
        String id = str(req, "DoorMagnic_Id");
        if (id == null) {
            throw new Refusal("DoorMagnic_Id is required");
        }
        JsonArray magnets = thing.getAsJsonArray("DoorMagnics");
        if (indexOf(magnets, "DoorMagnic_Id", id) >= 0) {
            throw new Refusal("door magnet already added");
        }
        JsonObject entry = new JsonObject();
        entry.add("DoorMagnic_Id", req.get("DoorMagnic_Id").deepCopy());
        entry.addProperty("DoorMagnic_Nick_Name", str(req, "DoorMagnic_Nick_Name") == null ? "" : str(req, "DoorMagnic_Nick_Name"));
        entry.addProperty("DoorMagnic_Push_OnOff", str(req, "DoorMagnic_Push_OnOff") == null ? "on" : str(req, "DoorMagnic_Push_OnOff"));
        entry.addProperty("DoorMagnic_Authed", true);
        entry.add("DoorMagnic_Contact", new JsonArray());
        magnets.add(entry);
        return ok();
    }

    private JsonObject deleteDoorMagnic(JsonObject req) {
        JsonObject thing = adminThing(req);
        if (removeWhere(thing.getAsJsonArray("DoorMagnics"), "DoorMagnic_Id", strings(req.get("DoorMagnic_Id"))) == 0) {
            throw new Refusal("door magnet not found");
        }
        return ok();
    }

    private JsonObject updateDoorMagnicPush(JsonObject req) {
        JsonObject magnet = doorMagnic(adminThing(req), req);
        String onOff = str(req, "DoorMagnic_Push_OnOff");
        if (onOff == null) {
            throw new Refusal("DoorMagnic_Push_OnOff is required");
        }
        magnet.addProperty("DoorMagnic_Push_OnOff", onOff);
        return ok();
    }

    private JsonObject updateDoorMagnicNickName(JsonObject req) {
        JsonObject magnet = doorMagnic(adminThing(req), req);
        String nickName = str(req, "DoorMagnic_Nick_Name");
        if (nickName == null) {
            throw new Refusal("DoorMagnic_Nick_Name is required");
        }
        magnet.addProperty("DoorMagnic_Nick_Name", nickName);
        return ok();
    }

    /**
     * The contact is named by its account (User_Account or Contact_User_Account).
     */
    private JsonObject addDoorMagnicContact(JsonObject req) {
        JsonObject magnet = doorMagnic(adminThing(req), req);
        String account = str(req, "Contact_User_Account") != null ? str(req, "Contact_User_Account") : str(req, "User_Account");
        JsonObject contactUser = userByAccount(account);
        JsonArray contacts = magnet.getAsJsonArray("DoorMagnic_Contact");
        if (indexOf(contacts, "User_Account", account) >= 0) {
            throw new Refusal("contact already added");
        }
        JsonObject contact = new JsonObject();
        contact.addProperty("User_Account", account);
        contact.addProperty("Identity_Id", str(contactUser, "Identity_Id"));
        contacts.add(contact);
        return ok();
    }

    /**
     * The contact is named by Delete_Identity_Id, Contact_Identity_Id or User_Account.
     */
    private JsonObject deleteDoorMagnicContact(JsonObject req) {
        JsonObject magnet = doorMagnic(adminThing(req), req);
        JsonArray contacts = magnet.getAsJsonArray("DoorMagnic_Contact");
        int removed = removeWhere(contacts, "Identity_Id", strings(req.get("Delete_Identity_Id")))
                + removeWhere(contacts, "Identity_Id", strings(req.get("Contact_Identity_Id")))
                + removeWhere(contacts, "User_Account", strings(req.get("User_Account")));
        if (removed == 0) {
            throw new Refusal("contact not found");
        }
        return ok();
    }

    private JsonObject queryDoorMagnicContact(JsonObject req) {
        JsonObject user = caller(req);
        JsonObject magnet = doorMagnic(boundThing(req, user), req);
        JsonObject answer = ok();
        answer.add("DoorMagnic_Id", magnet.get("DoorMagnic_Id").deepCopy());
        answer.add("DoorMagnic_Contact", magnet.getAsJsonArray("DoorMagnic_Contact").deepCopy());
        return answer;
    }

    // ------------------------------------------------------------------ helpers

    private JsonObject caller(JsonObject req) {
        JsonObject user = userByIdentity(str(req, "Identity_Id"));
        if (user == null) {
            throw new Refusal("identity not found");
        }
        return user;
    }

    private JsonObject userByAccount(String account) {
        JsonObject user = account == null ? null : users.get(account);
        if (user == null) {
            throw new Refusal("user not found");
        }
        return user;
    }

    private JsonObject userByIdentity(String identityId) {
        if (identityId == null) {
            return null;
        }
        for (JsonObject user : users.values()) {
            if (identityId.equals(str(user, "Identity_Id"))) {
                return user;
            }
        }
        return null;
    }

    private String accountOf(String identityId) {
        JsonObject user = userByIdentity(identityId);
        return user == null ? null : str(user, "User_Account");
    }

    private JsonObject knownThing(String thingName) {
        JsonObject thing = thingName == null ? null : things.get(thingName);
        if (thing == null) {
            throw new IllegalArgumentException("unknown thing: " + thingName);
        }
        return thing;
    }

    /**
     * The thing of the request, bound to the calling user.
     */
    private JsonObject boundThing(JsonObject req, JsonObject user) {
        String thingName = str(req, "Thing_Name");
        JsonObject thing = thingName == null ? null : things.get(thingName);
        if (thing == null) {
            throw new Refusal("thing not found");
        }
        if (linkOf(thing, str(user, "Identity_Id")) == null) {
            throw new Refusal("thing is not bound to this user");
        }
        return thing;
    }

    private JsonObject adminThing(JsonObject req) {
        JsonObject user = caller(req);
        JsonObject thing = boundThing(req, user);
        requireAdmin(thing, user);
        return thing;
    }

    private static void requireAdmin(JsonObject thing, JsonObject user) {
        if (!str(user, "Identity_Id").equals(str(thing, "Admin_Identity_Id"))) {
            throw new Refusal("only the admin of the thing may do this");
        }
    }

    private static JsonObject linkOf(JsonObject thing, String identityId) {
        JsonElement link = identityId == null ? null : thing.getAsJsonObject("Users").get(identityId);
        return link == null ? null : link.getAsJsonObject();
    }

    private static JsonObject newLink(JsonObject user) {
        JsonObject link = new JsonObject();
        link.addProperty("Room_Id", str(user.getAsJsonArray("Rooms").get(0).getAsJsonObject(), "Room_Id"));
        link.addProperty("Is_CommonlyUsed_Thing", false);
        link.addProperty("Bind_Timestamp", nowSeconds());
        return link;
    }

    private JsonObject thingView(JsonObject thing, String identityId) {
        JsonObject view = new JsonObject();
        for (String key : new String[]{"Thing_Name", "Thing_Nick_Name", "Thing_Model", "Thing_Image_Url"}) {
            if (thing.has(key)) {
                view.add(key, thing.get(key).deepCopy());
            }
        }
        view.addProperty("Is_Admin", identityId.equals(str(thing, "Admin_Identity_Id")));
        String admin = accountOf(str(thing, "Admin_Identity_Id"));
        if (admin != null) {
            view.addProperty("Admin_User_Account", admin);
        }
        view.add("Is_CommonlyUsed_Thing", linkOf(thing, identityId).get("Is_CommonlyUsed_Thing").deepCopy());
        return view;
    }

    /**
     * Tells a user about a change to one of their things, on the topic their app listens on.
     */
    private void notifyUser(String account, String notifyInfo, String thingName) {
        if (account == null) {
            return;
        }
        JsonObject message = new JsonObject();
        message.addProperty("Notify_Info", notifyInfo);
        message.addProperty("Thing_Name", thingName);
        cloud.broker.publish(DEVICE_NOTIFY_TOPIC + account, message.toString());
    }

    private static JsonObject reuseMap(JsonArray maps, JsonObject req) {
        String mapId = str(req, "Map_Id");
        String created = str(req, "Create_Timestamp");
        for (JsonElement e : maps) {
            JsonObject map = e.getAsJsonObject();
            if (mapId != null && mapId.equals(str(map, "Map_Id"))
                    && (created == null || created.equals(str(map, "Create_Timestamp")))) {
                return map;
            }
        }
        throw new Refusal("map not found");
    }

    private static void rename(JsonObject map, JsonObject req) {
        String name = str(req, "Map_Name");
        if (name == null) {
            throw new Refusal("Map_Name is required");
        }
        map.addProperty("Map_Name", name);
        map.addProperty("Update_Timestamp", String.valueOf(nowSeconds()));
    }

    private static void demoteCurrent(JsonObject map) {
        if ("CURRENT".equalsIgnoreCase(str(map, "Map_Status"))) {
            boolean saved = map.has("Is_Saved") && map.get("Is_Saved").getAsBoolean();
            map.addProperty("Map_Status", saved ? "SAVED" : "UNSAVED");
        }
    }

    private static void removeMap(JsonObject thing, JsonArray maps, JsonObject map) {
        String mapId = str(map, "Map_Id");
        for (int i = 0; i < maps.size(); i++) {
            if (maps.get(i).getAsJsonObject() == map) {
                maps.remove(i);
                break;
            }
        }
        if (mapId != null && mapId.equals(str(thing, "Reused_Mapid"))) {
            thing.remove("Reused_Mapid");
        }
    }

    private static JsonObject doorMagnic(JsonObject thing, JsonObject req) {
        JsonArray magnets = thing.getAsJsonArray("DoorMagnics");
        int index = indexOf(magnets, "DoorMagnic_Id", str(req, "DoorMagnic_Id"));
        if (index < 0) {
            throw new Refusal("door magnet not found");
        }
        return magnets.get(index).getAsJsonObject();
    }

    private static List<JsonObject> historyNewestFirst(JsonObject thing) {
        List<JsonObject> maps = new ArrayList<JsonObject>();
        for (JsonElement e : thing.getAsJsonArray("History_Maps")) {
            maps.add(e.getAsJsonObject());
        }
        Collections.sort(maps, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(num(b, "Start_Timestamp", 0), num(a, "Start_Timestamp", 0));
            }
        });
        return maps;
    }

    /**
     * The key of the map (voice packages or firmware) that names the thing's model: its Thing_Model,
     * else the longest key the thing name starts with.
     */
    private static String modelKey(JsonObject thing, Set<String> keys) {
        String model = str(thing, "Thing_Model");
        if (model != null && keys.contains(model)) {
            return model;
        }
        String name = str(thing, "Thing_Name");
        String best = null;
        for (String key : keys) {
            if (name.startsWith(key) && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best;
    }

    private JsonObject release(JsonObject thing) {
        String model = modelKey(thing, firmware.keySet());
        return model == null ? null : firmware.get(model);
    }

    /**
     * The version the robot reports in its shadow, else the one in its registry attributes.
     */
    private String currentVersion(JsonObject thing) {
        JsonObject document = cloud.shadows.find(str(thing, "Thing_Name"));
        if (document != null) {
            JsonObject reported = document.getAsJsonObject("state").getAsJsonObject("reported");
            if (reported != null) {
                for (String key : new String[]{"yugong_software_version", "firmware_version"}) {
                    String version = str(reported, key);
                    if (version != null && version.length() > 0) {
                        return version;
                    }
                }
            }
        }
        String attribute = str(thing.getAsJsonObject("Attributes"), "Firmware_Version");
        return attribute == null ? "" : attribute;
    }

    /**
     * Compares dotted versions number by number ("1.10" is after "1.9").
     */
    static int compareVersions(String a, String b) {
        String[] x = (a == null ? "" : a).split("[^0-9]+");
        String[] y = (b == null ? "" : b).split("[^0-9]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && x[i].length() > 0 ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && y[i].length() > 0 ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371.0 * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    private static JsonObject withoutAddress(JsonObject req) {
        JsonObject entry = new JsonObject();
        for (Map.Entry<String, JsonElement> e : req.entrySet()) {
            if (!ADDRESS_KEYS.contains(e.getKey())) {
                entry.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return entry;
    }

    private static int indexOf(JsonArray array, String key, String value) {
        if (value == null) {
            return -1;
        }
        for (int i = 0; i < array.size(); i++) {
            JsonElement e = array.get(i);
            if (e.isJsonObject() && value.equals(str(e.getAsJsonObject(), key))) {
                return i;
            }
        }
        return -1;
    }

    private static int removeWhere(JsonArray array, String key, List<String> values) {
        int removed = 0;
        Iterator<JsonElement> it = array.iterator();
        while (it.hasNext()) {
            JsonElement e = it.next();
            if (e.isJsonObject() && values.contains(str(e.getAsJsonObject(), key))) {
                it.remove();
                removed++;
            }
        }
        return removed;
    }

    /**
     * A string or an array of strings, as a list.
     */
    private static List<String> strings(JsonElement element) {
        List<String> list = new ArrayList<String>();
        if (element == null || element.isJsonNull()) {
            return list;
        }
        if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) {
                if (!e.isJsonNull()) {
                    list.add(e.getAsString());
                }
            }
        } else if (element.isJsonPrimitive()) {
            list.add(element.getAsString());
        }
        return list;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double num(JsonObject o, String key, double fallback) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) {
            return fallback;
        }
        try {
            return e.getAsDouble();
        } catch (NumberFormatException notNumber) {
            return fallback;
        }
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("Request_Result", "success");
        return answer;
    }

    private static JsonObject toObject(Map<String, JsonObject> map) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonObject> e : map.entrySet()) {
            out.add(e.getKey(), e.getValue().deepCopy());
        }
        return out;
    }

    private String newId(String prefix) {
        return prefix + "-" + (nextId++);
    }

    private long nextNumber() {
        return nextId++;
    }

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }
}
