/*
 * Builds a RobotInfo from the reply's resultData object. rights becomes the user right and
 * robotAccount names a Contact. The online flag decides both the contact status and whether a
 * RobotStatus is attached.
 */
package app.robot.net;

import app.robot.net.RobotRequest.JsonResponseParser;
import com.selrelor.redmond.model.Contact;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.model.RobotStatus;

import org.json.JSONException;
import org.json.JSONObject;

class RobotInfoParser2 implements JsonResponseParser<RobotInfo> {

	RobotInfoParser2(RobotApi api) {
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
		// online 0 maps to contact status 200, and every other value maps to 500.
		contact.setStatus(status_en == 0? 200 : 500);
		info.setContact(contact);
		// Only online 1 attaches a status object; a value such as 2 leaves none.
		if (status_en == 1) {
			RobotStatus status = new RobotStatus();
			// optInt returns 0 when on_off is absent, which reads as off.
			status.setOn_off(result.optInt("on_off") == 1);
			info.setmRobotStatus(status);
		}
		
		return info;
	}
}
