// Stands in for com.akexorcist.googledirection.GoogleDirection (Android-GoogleDirectionLibrary): the route is computed
// locally as points along the straight segment from origin to destination, since Google's Directions service can't be had.
package com.akexorcist.googledirection;

import android.os.Handler;
import android.os.Looper;

import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Leg;
import com.akexorcist.googledirection.model.Route;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class GoogleDirection {

    private static final int POINTS = 10;

    /**
     * The key, transport mode and avoid values are stored but never used, so every mode gives the
     * same straight line.
     */
    private final String serverKey;
    private LatLng origin;
    private LatLng destination;
    private String transportMode;
    private String avoid;

    private GoogleDirection(String serverKey) {
        this.serverKey = serverKey;
    }

    public static GoogleDirection withServerKey(String serverKey) {
        return new GoogleDirection(serverKey);
    }

    public GoogleDirection from(LatLng origin) {
        this.origin = origin;
        return this;
    }

    public GoogleDirection to(LatLng destination) {
        this.destination = destination;
        return this;
    }

    public GoogleDirection transportMode(String transportMode) {
        this.transportMode = transportMode;
        return this;
    }

    public GoogleDirection avoid(String avoid) {
        this.avoid = avoid;
        return this;
    }

    /** Builds one route of one leg now and delivers it on the main thread. */
    public void execute(final DirectionCallback callback) {
        ArrayList<LatLng> points = new ArrayList<>();
        for (int i = 0; i < POINTS; i++) {
            double t = i / (double) (POINTS - 1);
            points.add(new LatLng(origin.latitude + (destination.latitude - origin.latitude) * t,
                    origin.longitude + (destination.longitude - origin.longitude) * t));
        }
        ArrayList<Leg> legs = new ArrayList<>();
        legs.add(new Leg(points));
        ArrayList<Route> routes = new ArrayList<>();
        routes.add(new Route(legs));
        // Always answers OK and never calls onDirectionFailure, whereas the library reports
        // request and status errors there.
        final Direction direction = new Direction("OK", routes);
        final String rawBody = "{\"status\":\"OK\"}";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onDirectionSuccess(direction, rawBody);
            }
        });
    }
}
