/*
 * Stand-in for Google's map (a renderer, not rebuilt): it records the camera and shows each
 * marker's icon in its MapView as a clickable child that calls the marker-click listener.
 */
package com.google.android.gms.maps;

import android.widget.ImageView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mapView;
    private CameraUpdate camera;
    private OnMarkerClickListener markerClickListener;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public CameraUpdate getCamera() {
        return camera;
    }

    public Marker addMarker(MarkerOptions options) {
        final ImageView iconView = new ImageView(mapView.getContext());
        final Marker marker = new Marker(iconView);
        iconView.setOnClickListener(v -> {
            if (markerClickListener != null) {
                // The returned boolean is ignored; Google's map, on false, also moves the camera
                // to the marker and opens its info window.
                markerClickListener.onMarkerClick(marker);
            }
        });
        mapView.addView(iconView);
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }
}
