/*
 * Builds one RobotInfo per entry of resultData.robot in the getRobotList reply, keeping array
 * order. An empty array gives an empty list.
 */
package app.robot.net;

import com.selrelor.redmond.model.Contact;
import com.selrelor.redmond.model.RobotInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RobotListParser implements RobotRequest.JsonResponseParser<List<RobotInfo>> {
    final RobotApi owner;

    RobotListParser(RobotApi owner) {
        this.owner = owner;
    }

    @Override
    public List<RobotInfo> parse(String body) throws JSONException {
        List<RobotInfo> robotData = new ArrayList<>();
        JSONObject object = new JSONObject(body);
        JSONArray array = object.getJSONObject("resultData").getJSONArray("robot");
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            // nick and robotAccount are required; one entry lacking either throws and fails the
            // whole list.
            String nick = item.getString("nick");
            String deviceNo = item.getString("robotAccount");
            Contact contact = new Contact(deviceNo);
            // The device number doubles as the contact name and the nick becomes the nickname.
            // Every entry gets status -100.
            contact.setName(deviceNo);
            contact.setmNickName(nick);
            contact.setStatus(-100);
            robotData.add(new RobotInfo(true, contact));
        }
        return robotData;
    }
}
