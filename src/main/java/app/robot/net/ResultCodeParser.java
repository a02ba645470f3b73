/*
 * Yields true when the reply's resultCode equals 1 and false otherwise. The text must parse as a
 * JSON object, or JSONException is thrown.
 */
package app.robot.net;

import app.robot.net.RobotRequest.JsonResponseParser;
import org.json.JSONException;
import org.json.JSONObject;

class ResultCodeParser implements JsonResponseParser<Boolean> {


	
	ResultCodeParser(RobotApi api) {
		owner = api;
	}

	final RobotApi owner;
	
	@Override
	public Boolean parse(String json) throws JSONException {
		JSONObject root = new JSONObject(json);
		int resultCode = root.getInt("resultCode");
		
		return resultCode == 1;
	}
}
