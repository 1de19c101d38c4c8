/*
 * Stand-in for Google's map SDK: where a marker goes (a map that draws nothing has no use for it).
 */
package com.google.android.gms.maps.model;

public class MarkerOptions {

    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }
}
