package de.zenneren.wohnmobil_neu_1;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Gives the device's last known location from one provider.
 */
public class AppLocationService {
    protected LocationManager locationManager;

    public AppLocationService(Context context) {
        // The manager is looked up once here and reused by every getLocation call.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The last known location of the provider, or null when it is disabled or has none.
     */
    public Location getLocation(String provider) {
        if (locationManager.isProviderEnabled(provider)) {
            // Android throws SecurityException here unless a location permission was granted at
            // run time; the route tests grant fine location first.
            return locationManager.getLastKnownLocation(provider);
        }
        return null;
    }
}
