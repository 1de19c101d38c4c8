/*
 * Stand-in for AMap's location SDK: hands on to the platform's LocationManager (GPS provider).
 * A location reported by the device reaches the listener with error code 0; a start that the
 * platform refuses reaches it as error code 1.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class AMapLocationClient {

    private final LocationManager locationManager;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            listener.onLocationChanged(new AMapLocation(location.getLatitude(), location.getLongitude(), 0, ""));
        }
    };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        try {
            // Only GPS is asked, with no minimum distance; an unset interval is 0 here, so updates
            // come as fast as GPS allows, where AMap defaults to 2000 ms.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.interval, 0,
                    platformListener, Looper.getMainLooper());
        } catch (RuntimeException e) {
            listener.onLocationChanged(new AMapLocation(0, 0, 1, String.valueOf(e.getMessage())));
        }
    }

    public void stopLocation() {
        locationManager.removeUpdates(platformListener);
    }
}
