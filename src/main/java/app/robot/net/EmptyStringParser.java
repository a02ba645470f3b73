/*
 * Ignores the reply body and always yields an empty string, never throwing on malformed JSON.
 */
package app.robot.net;

import app.robot.net.RobotRequest.JsonResponseParser;
import org.json.JSONException;

class EmptyStringParser implements JsonResponseParser<String> {


	
	EmptyStringParser(RobotApi api) {
		owner = api;
	}

	final RobotApi owner;

	@Override
	public String parse(String json) throws JSONException {
		return "";
	}
}
