/*
 * Tracks the device position for other code. startTraking registers this object with the GPS and
 * network providers and seeds it with a last known position. onLocationChanged copies each
 * position into the location field, Globals.currentlatlng and the stored coordinates. The getters
 * read the field, or fall back to the stored text.
 */
package com.ellenia.delivergooddriver.Utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;

/**
 * Follows the device position through the GPS and network providers. Each fix is published as
 * Globals.currentlatlng and stored as current_lat/current_long.
 */
public class GPSTracker implements LocationListener {

    Context context;
    Location location;

    public GPSTracker(Context context) {
        this.context = context;
    }

    /**
     * Does nothing until location permission is granted; call again after the grant.
     */
    public void startTraking() {
        // Proceeds when either fine or coarse permission is held; Context.checkSelfPermission
        // needs API 23.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A provider present on the device is used even when it is switched off.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.getAllProviders().contains(provider)) {
                // Updates come every 10 s or 10 m of movement from each provider, all to this one
                // listener, so the newest position wins whichever provider sent it. This overload
                // delivers callbacks on the calling thread's Looper.
                locationManager.requestLocationUpdates(provider, 10000, 10, this);
                Location last = locationManager.getLastKnownLocation(provider);
                // Only the first non-null last-known position is used, so a GPS one is preferred
                // over a network one.
                if (last != null && location == null) {
                    onLocationChanged(last);
                }
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
        Globals.currentlatlng = new LatLng(location.getLatitude(), location.getLongitude());
        SharedPrefrences.set_current_lat(context, location.getLatitude() + "");
        SharedPrefrences.set_current_long(context, location.getLongitude() + "");
    }

    /**
     * The last fix, or the stored position when none came yet.
     */
    public double getLatitude() {
        if (location != null) {
            return location.getLatitude();
        }
        // Before any update arrives, this parses the stored text, which is "0.0" when nothing was
        // saved.
        return Double.parseDouble(SharedPrefrences.get_current_lat(context));
    }

    public double getLongitude() {
        if (location != null) {
            return location.getLongitude();
        }
        return Double.parseDouble(SharedPrefrences.get_current_long(context));
    }
}
