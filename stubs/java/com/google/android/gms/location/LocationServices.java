/*
 * Stand-in for Google Play services' location API. The fused provider hands on to the platform's
 * LocationManager (GPS provider), so each location the device reports reaches the listener.
 */
package com.google.android.gms.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public class LocationServices {

    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static class FusedLocationProviderApi {

        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            // A new wrapper per call, so requesting twice for one listener delivers each location
            // twice; Play services replaces the earlier request for the same listener.
            android.location.LocationListener platformListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }
            };
            client.getLocationListeners().add(platformListener);
            client.getLocationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0,
                    platformListener, Looper.getMainLooper());
        }

        /**
         * Updates end when the client disconnects.
         */
        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        }
    }
}
