/*
 * Takes one snapshot of the last known location at construction, trying GPS first and the network
 * provider only when GPS gave nothing; nothing is refreshed afterwards.
 */
package base.sun.suncal.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position from the LocationManager: the GPS provider first, else the
 * network provider.
 */
public class GPSTracker {
    private Location location;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        // A disabled GPS provider and one with no fix both leave location null, so both reach the
        // network fallback.
        if (location == null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    /**
     * Call only after canGetLocation returns true: with no stored location, both getters throw
     * NullPointerException.
     */
    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }
}
