/*
 * Builds a RobotInfo from a reply's resultData, where rights, robotAccount and online are
 * required. When online is 1, an attached RobotStatus carries the power flag and four lamp channel
 * values.
 */
package app.robot.net;

import app.robot.net.RobotRequest.JsonResponseParser;
import com.selrelor.redmond.model.Contact;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.model.RobotStatus;

import org.json.JSONException;
import org.json.JSONObject;

class RobotLampInfoParser implements JsonResponseParser<RobotInfo> {

	RobotLampInfoParser(RobotApi api) {
		owner = api;
	}

	final RobotApi owner;
	
	@Override
	public RobotInfo parse(String json) throws JSONException {
		JSONObject root = new JSONObject(json);
		JSONObject result = root.getJSONObject("resultData");
		RobotInfo info = new RobotInfo(true);
		info.setUserRight(result.getInt("rights"));
		int status_en = result.getInt("online");
		String name = result.getString("robotAccount");	
		Contact contact = new Contact(name);
		// online 0 yields contact status 200; 1 or any other value yields 500.
		contact.setStatus(status_en == 0? 200 : 500);
		info.setContact(contact);
		if (status_en == 1) {
			RobotStatus status = new RobotStatus();
			status.setOn_off(result.optInt("on_off") == 1);
			// Channels are stored by index: 0 white, 1 red, 2 green, 3 blue. A missing color key
			// reads as 0.
			status.setLampColor(0, result.optInt("white"));
			status.setLampColor(1, result.optInt("red"));
			status.setLampColor(2, result.optInt("green"));
			status.setLampColor(3, result.optInt("blue"));
			info.setmRobotStatus(status);
			
		}
		
		return info;
	}
}
