/*
 * Inflates the marker layout into itself and fills its address and name text; GoogleMapActivity
 * builds one and renders it into the bitmap used as the map marker icon.
 */
package cn.calsaza.hncourierlibrary.nativeui.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calsaza.hncourierlibrary.R;

/**
 * LocationInfoView
 * <p>
 * google map 标记点详情的展示
 */

public class LocationInfoView extends RelativeLayout {
    private final TextView addressTV;
    private final TextView nameTV;

    public LocationInfoView(Context context) {
        this(context, null);
    }

    public LocationInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot true makes the inflated views children of this layout, so the findViewById
        // calls below find them.
        inflater.inflate(R.layout.view_location, this, true);

        addressTV = findViewById(R.id.tv_address);
        nameTV = findViewById(R.id.tv_name);
    }

    public void setAddress(String address,String name) {
        addressTV.setText(address);
        nameTV.setText(name);
    }

}
