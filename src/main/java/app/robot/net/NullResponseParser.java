/*
 * Discards the reply text and returns an empty string for any input, so parsing never fails.
 */
package app.robot.net;

import app.robot.net.RobotRequest.JsonResponseParser;
import org.json.JSONException;

class NullResponseParser implements JsonResponseParser<String> {


	
	NullResponseParser(RobotApi api) {
		owner = api;
	}
	
	final RobotApi owner;

	
	@Override
	public String parse(String json) throws JSONException {
		return "";
	}
}
