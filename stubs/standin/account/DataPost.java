/*
 * Part of the stand-in of the app's account server: its data-post API (ApiUrls.getDataPostUrl),
 * through which RobotApi reaches the older robots. Each call is an envelope {version, bizId,
 * funcId, accessToken, data}; the answer carries resultCode (1 is success) and resultData. It
 * answers from the robots the AccountStore keeps.
 */
package standin.account;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The funcIds RobotApi sends: 07 and 14 robot info, 15 power, 18 map, 26 clock.
 */
final class DataPost {

    /** resultCode of a robot that is not known, or not shared with the caller. */
    static final int NO_RIGHT = 0;

    private static final String[] STATUS_FIELDS = {
            "robot_status", "robot_power", "robot_speed_status", "robot_fault", "robot_working_path",
            "robot_fan_information", "yanbian_switch", "jingsao_switch", "shuangsao_switch",
    };

    private DataPost() {
    }

    static JsonObject answer(AccountStore store, JsonObject request) {
        String funcId = AccountServer.str(request, "funcId");
        JsonObject data = request.has("data") && request.get("data").isJsonObject()
                ? request.getAsJsonObject("data") : new JsonObject();
        String robotAccount = AccountServer.str(data, "robotAccount");
        String username = AccountServer.str(data, "username");
        synchronized (store) {
            JsonObject robot = robotAccount == null ? null : store.robot(robotAccount);
            int rights = robot == null ? -1 : rightsOf(robot, username);
            if (rights < 0) {
                return AccountServer.resultCode(NO_RIGHT);
            }
            JsonObject answer = AccountServer.resultCode(1);
            JsonObject result = new JsonObject();
            if ("07".equals(funcId) || "14".equals(funcId)) {
                result.addProperty("robotAccount", robotAccount);
                result.addProperty("rights", rights);
                result.add("online", robot.get("online"));
                if ("07".equals(funcId)) {
                    for (String field : STATUS_FIELDS) {
                        copy(robot, result, field);
                    }
                } else {
                    copy(robot, result, "on_off");
                }
            } else if ("15".equals(funcId)) {
                robot.add("on_off", data.get("on_off"));
            } else if ("18".equals(funcId)) {
                if (!robot.has("mapData")) {
                    return AccountServer.resultCode(NO_RIGHT);
                }
                for (String field : new String[]{"mapData", "robot_x", "robot_y", "totalTime"}) {
                    copy(robot, result, field);
                }
            } else if ("26".equals(funcId)) {
                JsonObject clock = new JsonObject();
                for (String field : new String[]{"month", "day", "hour", "minute", "second", "week"}) {
                    copy(data, clock, field);
                }
                robot.add("clock", clock);
            } else {
                return AccountServer.resultCode(NO_RIGHT);
            }
            answer.add("resultData", result);
            return answer;
        }
    }

    /** 0 for the robot's admin (its first user), 1 for the others it is shared with, else -1. */
    private static int rightsOf(JsonObject robot, String username) {
        int i = 0;
        for (JsonElement user : robot.getAsJsonArray("users")) {
            if (user.getAsString().equals(username)) {
                return i == 0 ? 0 : 1;
            }
            i++;
        }
        return -1;
    }

    private static void copy(JsonObject from, JsonObject to, String field) {
        if (from.has(field)) {
            to.add(field, from.get(field));
        }
    }
}
