/*
 * Ignores the response text and returns an empty string, leaving the outcome to the ResponseBean
 * status alone.
 */
package app.robot.net;

import org.json.JSONException;

class BlankStringParser implements RobotRequest.JsonResponseParser<String> {
    final AccountApi owner;

    BlankStringParser(AccountApi owner) {
        this.owner = owner;
    }

    @Override
    public String parse(String response) throws JSONException {
        return "";
    }
}
