/*
 * Holds location helpers for a screen built on the drawer layout. checkPermisions asks for fine
 * location, or opens the location settings when GPS is off. findMyAddress reads coordinates from
 * GPSTracker and reverse-geocodes them into my_address. The permission result runs the check again
 * after a grant, so the flow stops once permission is held and GPS is on.
 */
package com.evvania.ecommerce.Activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evvania.ecommerce.Adapters.GPSTracker;
import com.evvania.ecommerce.R;

import java.util.List;
import java.util.Locale;

public class GPSMaster extends MainActivity {
    /**
     * Set only by a successful lookup in findMyAddress; a failed lookup leaves the previous value.
     */
    Address my_address;
    String latitude = "";
    String longitude = "";
    int timer = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer_menu);
    }

    /**
     * Request code 6 ties this request to onRequestPermissionsResult. With permission held, it
     * returns if the GPS provider is enabled; otherwise, or if the check throws, it opens the
     * system location settings.
     */
    void checkPermisions() {
        latitude = "";
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 6);
        } else {
            try {
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    return;
                }
            } catch (Exception e) {
            }
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    void findMyAddress() {
        GPSTracker gps = new GPSTracker(GPSMaster.this);
        if (gps.getIsGPSTrackingEnabled()) {
            try {
                latitude = gps.getLatitude() + "";
                longitude = gps.getLongitude() + "";

                Geocoder geocoder;
                List<Address> addresses;
                geocoder = new Geocoder(this, Locale.ENGLISH);
                // The coordinates are kept as strings and parsed back for the geocoder, which is
                // asked for one English result; an empty list makes get(0) throw, and that is
                // logged like any other failure.
                addresses = geocoder.getFromLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), 1);
                my_address = addresses.get(0);
            } catch (Exception e) {
                log(e.getMessage());
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After a grant the check runs again, so the GPS-enabled test still happens; a denial only
        // shows a message.
        if (requestCode == 6) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                sendToast("Permission Granted");
                checkPermisions();
            } else {
                sendToast("Application need precise location to get your address");
            }
        }

    }

}
