/*
 * Performs one weather request for a fixed pair of coordinates and delivers the result through the
 * LocationHelper that created it. sendRequest builds the request and calls RobotCloudService, and
 * onSuccess passes the response to the helper's listener and stores it in
 * LocationHelper.lastResponse.
 */
package app.location;

import com.selrelor.redmond.model.IdentityInfo;
import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.WeatherBean;
import com.selrelor.redmond.model.lambda.LambdaWeatherRequest;
import com.selrelor.redmond.model.lambda.LambdaWeatherResponse;

import app.robot.core.task.ResponseCallback;
import app.util.AccountManager;
import app.robot.cloud.RobotCloudService;

class WeatherCallback extends ResponseCallback<LambdaWeatherResponse> {
    final double latitude;
    final double longitude;
    final LocationHelper locator;

    WeatherCallback(LocationHelper locator, double latitude, double longitude) {
        this.locator = locator;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public ResponseBean<LambdaWeatherResponse> sendRequest() {
        LambdaWeatherRequest req = new LambdaWeatherRequest();
        IdentityInfo identityInfo = AccountManager.getInstance().getIdentityInfo();
        // When AccountManager has no identity info, the request is still sent, just without an
        // identity id.
        if (identityInfo != null) {
            req.setIdentity_Id(identityInfo.getIdentityId());
        }
        req.setLatitude(this.latitude);
        req.setLongitude(this.longitude);
        req.setTemperature_Unit("f");
        return RobotCloudService.getWeather(req);
    }

    @Override
    public void onSuccess(ResponseBean<LambdaWeatherResponse> rs) {
        WeatherBean data = new WeatherBean();
        data.setText("");
        LambdaWeatherResponse object = rs.getObject();
        // The listener may be null, so it is checked on each response. lastResponse is updated
        // either way, and a failed request leaves it unchanged.
        if (this.locator.listener != null) {
            this.locator.listener.onWeatherReceived(object);
        }
        LocationHelper.lastResponse = object;
    }

    @Override
    public void onFail(ResponseBean<LambdaWeatherResponse> rs) {
    }
}
