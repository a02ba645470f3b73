/*
 * Requests the device location and turns a fix into a weather lookup. requestLocation either asks
 * for fine-location permission or registers locationListener with a provider, and fetchWeather
 * queues a WeatherCallback on TaskExecutor. WeatherCallback reads the package-private listener and
 * writes the shared static lastResponse.
 */
package app.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.selrelor.redmond.activity.MainActivity;
import com.selrelor.redmond.configs.TApplication;

import app.listener.WeatherListener;
import app.robot.core.task.TaskExecutor;

public class LocationHelper {
    /**
     * Shared by all instances; stays null until a weather request succeeds.
     */
    public static Object lastResponse = null;
    WeatherListener listener;
    private Context context;
    private LocationListener locationListener = new LocationChangeListener(this);

    public LocationHelper(Context context, WeatherListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void requestLocation() {
        // Without the permission only the request is sent, and only if a main activity exists.
        // Nothing is registered, so requestLocation must run again once access is granted.
        if (ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            MainActivity activity = TApplication.mainActivity;
            if (activity != null) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1240);
            }
        } else {
            LocationManager locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
            String locationProvider = null;
            if (locationManager != null) {
                // Prefer the network provider, fall back to GPS.
                if (locationManager.isProviderEnabled("network")) {
                    locationProvider = "network";
                } else {
                    if (locationManager.isProviderEnabled("gps")) {
                        locationProvider = "gps";
                    }
                }
                if (locationProvider != null) {
                    // Updates come at most once per 10000 ms and 100 m. With neither provider
                    // enabled, nothing is registered and no error is raised.
                    locationManager.requestLocationUpdates(locationProvider, 10000, 100.0f, this.locationListener);
                }
            }
        }
    }

    final void fetchWeather(double latitude, double longitude) {
        TaskExecutor.execute(new WeatherCallback(this, latitude, longitude));
    }
}
