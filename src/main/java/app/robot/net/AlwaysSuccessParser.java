/*
 * Reports success for every reply without reading the JSON, so even malformed text yields true.
 */
package app.robot.net;

import app.robot.net.RobotRequest.JsonResponseParser;
import org.json.JSONException;

class AlwaysSuccessParser implements JsonResponseParser<Boolean> {

	AlwaysSuccessParser(RobotApi api) {
		owner = api;
	}

	final RobotApi owner;
	
	@Override
	public Boolean parse(String json) throws JSONException {
		return true;
	}
}
