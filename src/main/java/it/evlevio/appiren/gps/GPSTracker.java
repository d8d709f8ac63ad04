package it.evlevio.appiren.gps;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

/**
 * Reads the device's last known position (GPS first, then network) from the LocationManager.
 */
public class GPSTracker {

    private final Activity context;
    /**
     * Both stay 0.0 until getLocation succeeds; a failed call keeps the last values.
     */
    private double latitude;
    private double longitude;

    public GPSTracker(Activity context) {
        this.context = context;
    }

    /**
     * Without the location permission, or with no fix yet, there is no position: it throws, and
     * the caller falls back to its default map view.
     */
    public Location getLocation() {
        Location location = null;
        // Only the fine permission is checked; with the coarse one alone no position is read.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only last known fixes are read: no update is requested, so the result may be old.
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // The network provider is used only when GPS has no fix.
            if (location == null)
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null)
            throw new IllegalStateException("No location available");
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        return location;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
