/*
 * Parses the body as a JSON object and returns its top-level REQUEST_IDENTIRY_CODE string.
 * Non-JSON input or a missing key throws JSONException.
 */
package app.robot.net;

import org.json.JSONException;
import org.json.JSONObject;

class IdentityCodeFallbackParser implements RobotRequest.JsonResponseParser<String> {
    final AccountApi owner;

    IdentityCodeFallbackParser(AccountApi owner) {
        this.owner = owner;
    }

    @Override
    public String parse(String response) throws JSONException {
        JSONObject data = new JSONObject(response);
        return data.getString("REQUEST_IDENTIRY_CODE");
    }
}
