/*
 * Reports true for every response body, so WifiConfigurator's send succeeds whenever the POST
 * completes without an exception.
 */
package app.robot.net;

import org.json.JSONException;

class TrueResponseParser implements NetworkRequest.ResponseParser<Boolean> {
    final WifiConfigurator owner;

    TrueResponseParser(WifiConfigurator owner) {
        this.owner = owner;
    }

    @Override
    public Boolean parse(String response) throws JSONException {
        return true;
    }
}
