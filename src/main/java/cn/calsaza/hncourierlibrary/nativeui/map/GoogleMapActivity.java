/*
 * Shows one address, passed in as a JSON string, on a Google map with a custom marker, and lets
 * the user hand the location to an installed navigation app. open() puts the JSON into the intent.
 * onCreate parses it into an AddressInfo through initData and finishes the activity if that fails;
 * otherwise initView sets the title and starts the MapView, whose async callback onMapReady places
 * the camera and the marker. The MapView must receive each activity lifecycle call and its own
 * saved-state bundle, so each override forwards to it. Each forwarder checks for null because the
 * view is never looked up when onCreate finishes early.
 */
package cn.calsaza.hncourierlibrary.nativeui.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.calsaza.hncourierlibrary.R;
import cn.calsaza.hncourierlibrary.function.util.CommonUtil;
import cn.calsaza.hncourierlibrary.nativeui.map.model.AddressInfo;
import cn.calsaza.hncourierlibrary.nativeui.map.widget.LocationInfoView;
import cn.calsaza.hncourierlibrary.nativeui.map.widget.MapDialogFragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

public class GoogleMapActivity extends AppCompatActivity implements OnMapReadyCallback{

    private final String TAG = GoogleMapActivity.class.getSimpleName();
    /**
     * Intent extra key for the address JSON; open() writes it and initData reads it.
     */
    private static final String EXTRA_DATA = "extra data";
    /**
     * Key of a nested bundle inside the activity state that holds only the MapView's saved state,
     * apart from the activity's own keys.
     */
    private static final String BUNDLE_GOOGLE_MAPVIEW = "bundle google mapview";
    private MapView mGoogleMapView;
    private AddressInfo addressInfo;

    /**
     * Callers pass JSON that Gson can map onto AddressInfo; nothing is checked until the
     * activity's onCreate runs.
     */
    public static void open(Context context, String data) {
        Intent i = new Intent(context, GoogleMapActivity.class);
        i.putExtra(EXTRA_DATA, data);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_google);
        initData();
        // Returning before initView leaves mGoogleMapView null, which every lifecycle forwarder
        // below relies on.
        if (addressInfo == null) {
            finish();
            return;
        }
        initView(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Reuses a nested bundle if one is already present, otherwise attaches a new one; the
        // MapView then writes into that same Bundle object, so its state ends up inside outState.
        Bundle mapViewBundle = outState.getBundle(BUNDLE_GOOGLE_MAPVIEW);
        if (mapViewBundle == null) {
            mapViewBundle = new Bundle();
            outState.putBundle(BUNDLE_GOOGLE_MAPVIEW, mapViewBundle);
        }

        if (mGoogleMapView != null) {
            mGoogleMapView.onSaveInstanceState(mapViewBundle);
        }
    }

    /**
     * On a missing extra or a null parse, this only shows a toast and addressInfo stays null, so
     * onCreate finishes the activity.
     */
    private void initData(){
        String jsonData = getIntent().getStringExtra(EXTRA_DATA);
        if (jsonData == null) {
            Toast.makeText(GoogleMapActivity.this, R.string.alert_data_error, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // Gson returns null for empty input, which the check below catches; malformed JSON throws
        // from fromJson instead.
        addressInfo = new Gson().fromJson(jsonData, AddressInfo.class);
        if (addressInfo == null) {
            Toast.makeText(GoogleMapActivity.this, R.string.alert_data_error, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText(addressInfo.getAddrTitle());
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        initMapView(savedInstanceState);
    }

    private void initMapView(Bundle savedInstanceState) {
        mGoogleMapView = findViewById(R.id.google_mapView);
        Bundle mapViewBundle = null;
        // On a first launch the MapView gets null; after recreation it gets the nested bundle
        // written in onSaveInstanceState.
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle(BUNDLE_GOOGLE_MAPVIEW);
        }
        // MapView.onCreate has to run before getMapAsync and before any forwarded lifecycle call.
        mGoogleMapView.onCreate(mapViewBundle);
        // onMapReady is called back later, once the map is ready, so addressInfo must already be
        // set here.
        mGoogleMapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.e(TAG, "google map lat=" + addressInfo.getLat()
                + ", lon=" + addressInfo.getLng()
                + ", address=" + addressInfo.getAddrTitle());
        // 将Google Map的缩放倍数设为14级
        double lat = Double.parseDouble(addressInfo.getLat());
        double lng = Double.parseDouble(addressInfo.getLng());
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 14));
        // 添加标记
        LocationInfoView view = new LocationInfoView(this);
        view.setAddress(addressInfo.getAddrDetail(), addressInfo.getAddrTitle());
        googleMap.addMarker(new MarkerOptions().position(new LatLng(
                Double.parseDouble(addressInfo.getLat()),
                Double.parseDouble(addressInfo.getLng())))).setIcon(
                BitmapDescriptorFactory.fromBitmap(createBitmapFromView(this, view)));
        // 添加标记的点击事件
        googleMap.setOnMarkerClickListener(marker -> {
            // The dialog opens only if at least one of the three packages is installed, and each
            // flag passed to it hides the button of a missing app; with just the second package
            // installed, the dialog shows one button.
            if(CommonUtil.isAPKExist(getApplicationContext(),"com.baidu.BaiduMap")
                    || CommonUtil.isAPKExist(getApplicationContext(),"com.autonavi.minimap")
                    ||CommonUtil.isAPKExist(getApplicationContext(),"com.google.android.apps.maps")){
                MapDialogFragment.newInstance(addressInfo.getAddrTitle(),
                        Double.parseDouble(addressInfo.getLat()),
                        Double.parseDouble(addressInfo.getLng()),
                        CommonUtil.isAPKExist(getApplicationContext(),"com.baidu.BaiduMap"),
                        CommonUtil.isAPKExist(getApplicationContext(),"com.autonavi.minimap"),
                        CommonUtil.isAPKExist(getApplicationContext(),"com.google.android.apps.maps"))
                        .show(getFragmentManager(), "MapDialogFragment");
            }else{
                CommonUtil.toast(getApplicationContext(),"请先下载百度/高德/谷歌地图！");
            }
            // Returning false keeps the map's default marker handling, which moves the camera to
            // the marker and opens its info window.
            return false;
        });
    }

    /**
     * 将View加载出来
     */
    private static Bitmap createBitmapFromView(Context context, View view) {
        // Screen metrics are read through the Activity, so the context passed in must be an
        // Activity or the cast fails.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Raw pixel counts carry no mode bits, so they act as UNSPECIFIED measure specs; the view
        // takes its natural wrap-content size, and that size, not the screen size, sets the bitmap
        // dimensions.
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        // Laying out before drawing positions the child views; without it they would draw at zero
        // size.
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        // ARGB_8888 keeps an alpha channel, so areas outside the view's content stay transparent
        // on the map.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGoogleMapView != null) {
            mGoogleMapView.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mGoogleMapView != null) {
            mGoogleMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mGoogleMapView != null) {
            mGoogleMapView.onPause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mGoogleMapView != null) {
            mGoogleMapView.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mGoogleMapView != null) {
            mGoogleMapView.onStop();
        }
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mGoogleMapView != null) {
            mGoogleMapView.onLowMemory();
        }
    }



}
