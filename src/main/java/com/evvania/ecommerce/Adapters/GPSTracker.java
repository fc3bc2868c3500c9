/*
 * Reads the phone's position once, in the constructor, and keeps it. The constructor tries GPS and
 * then the network provider, and stops at the first enabled one that returns a last known fix. The
 * getters only return the stored values, so a new instance is needed to see a newer position.
 */
package com.evvania.ecommerce.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The phone's last known position, taken from the first switched-on location provider that has
 * one (GPS first, then network).
 */
public class GPSTracker {
    /**
     * Set to true only when a fix was found. If it stays false, latitude and longitude keep their
     * default 0.0.
     */
    boolean isGPSTrackingEnabled = false;
    double latitude, longitude;

    @SuppressLint("MissingPermission")
    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // GPS is asked first, so a network fix is used only when GPS is off or has no last
            // known location.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = locationManager.isProviderEnabled(provider) ? locationManager.getLastKnownLocation(provider) : null;
                if (location != null) {
                    isGPSTrackingEnabled = true;
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    return;
                }
            }
        } catch (SecurityException ignored) {
        }
    }

    public boolean getIsGPSTrackingEnabled() {
        return isGPSTrackingEnabled;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
