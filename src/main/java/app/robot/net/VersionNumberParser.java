/*
 * Returns the versionNumber string nested in the reply's resultData object. If either the object
 * or the key is missing, JSONException reaches the caller.
 */
package app.robot.net;

import app.robot.net.RobotRequest.JsonResponseParser;
import org.json.JSONException;
import org.json.JSONObject;

class VersionNumberParser implements JsonResponseParser<String> {


	
	VersionNumberParser(RobotApi api) {
		owner = api;
	}

	final RobotApi owner;
	
	@Override
	public String parse(String json) throws JSONException {
		JSONObject root = new JSONObject(json);
		
		return root.getJSONObject("resultData").getString("versionNumber");	
	}
}
