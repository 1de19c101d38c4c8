/*
 * Stand-in for Google's map SDK: a marker, shown by its icon's view.
 */
package com.google.android.gms.maps.model;

import android.widget.ImageView;

public class Marker {

    private final ImageView iconView;

    public Marker(ImageView iconView) {
        this.iconView = iconView;
    }

    public void setIcon(BitmapDescriptor icon) {
        iconView.setImageBitmap(icon.bitmap);
    }
}
