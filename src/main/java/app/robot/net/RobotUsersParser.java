package app.robot.net;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the user names bound to a robot from resultData.user, an array of {"username": ...}.
 */
class RobotUsersParser implements RobotRequest.JsonResponseParser<ArrayList<String>> {
    final RobotApi owner;

    RobotUsersParser(RobotApi owner) {
        this.owner = owner;
    }

    @Override
    public ArrayList<String> parse(String body) throws JSONException {
        ArrayList<String> users = new ArrayList<>();
        // Throws JSONException if resultData or its user array is missing; an empty array yields
        // an empty list.
        JSONArray array = new JSONObject(body).getJSONObject("resultData").getJSONArray("user");
        for (int i = 0; i < array.length(); i++) {
            users.add(array.getJSONObject(i).getString("username"));
        }
        return users;
    }
}
