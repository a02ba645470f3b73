/*
 * Pulls the configDevicesResult string out of the resultData object of a JSON reply. A missing
 * object or key throws JSONException instead of returning null.
 */
package app.robot.net;

import app.robot.net.RobotRequest.JsonResponseParser;
import org.json.JSONException;
import org.json.JSONObject;

class ConfigResultParser implements JsonResponseParser<String> {


	
	ConfigResultParser(RobotApi api) {
		owner = api;
	}

	final RobotApi owner;
	
	@Override
	public String parse(String json) throws JSONException {
		JSONObject root = new JSONObject(json);
		String resultData = root.getJSONObject("resultData").getString("configDevicesResult");
		
		return resultData;
	}
}
