package app.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Each position the location manager reports is turned into a weather request by the owning
 * helper. Provider and status changes need no action.
 */
class LocationChangeListener implements LocationListener {
    final LocationHelper owner;

    LocationChangeListener(LocationHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            owner.fetchWeather(location.getLatitude(), location.getLongitude());
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
