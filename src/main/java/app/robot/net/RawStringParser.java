/*
 * Returns the response string as it arrived, with no parsing, so the caller sees the raw body.
 */
package app.robot.net;

import org.json.JSONException;

class RawStringParser implements RobotRequest.JsonResponseParser<String> {
    final AccountApi owner;

    RawStringParser(AccountApi owner) {
        this.owner = owner;
    }

    @Override
    public String parse(String response) throws JSONException {
        return response;
    }
}
