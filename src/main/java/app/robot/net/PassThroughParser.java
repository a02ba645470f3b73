/*
 * Hands back the response text unchanged as the result object, so callers receive the raw body.
 */
package app.robot.net;

import org.json.JSONException;

class PassThroughParser implements RobotRequest.JsonResponseParser<String> {
    final AccountApi owner;

    PassThroughParser(AccountApi owner) {
        this.owner = owner;
    }

    @Override
    public String parse(String response) throws JSONException {
        return response;
    }
}
