/*
 * Passes the reply text through unchanged, so callers receive the raw body, including null or
 * malformed input.
 */
package app.robot.net;

import app.robot.net.RobotRequest.JsonResponseParser;
import org.json.JSONException;

class RawStringParser2 implements JsonResponseParser<String> {

	
	RawStringParser2(RobotApi api) {
		owner = api;
	}
	
	final RobotApi owner;
	
	@Override
	public String parse(String json) throws JSONException {
		return json;
	}
}
