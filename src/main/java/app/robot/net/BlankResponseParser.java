/*
 * Discards the response body and yields an empty string, so success shows only in the bean status.
 */
package app.robot.net;

import org.json.JSONException;

class BlankResponseParser implements RobotRequest.JsonResponseParser<String> {
    final RobotApi owner;

    BlankResponseParser(RobotApi owner) {
        this.owner = owner;
    }

    @Override
    public String parse(String body) throws JSONException {
        return "";
    }
}
