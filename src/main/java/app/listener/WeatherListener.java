package app.listener;

/**
 * Receives the weather that LocationHelper fetched for the phone's position.
 */
public interface WeatherListener {

    /**
     * Called on the main thread with the cloud's weather response (a LambdaWeatherResponse), or
     * with the last cached response, which is null before any weather arrived.
     */
    void onWeatherReceived(Object response);
}
