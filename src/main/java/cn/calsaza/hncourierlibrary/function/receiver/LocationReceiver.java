/*
 * Tracks the courier's position through three location SDKs at once (Baidu, Google fused location
 * and AMap) and sends a fix to the server via HNClientFactory when it lies more than 10 metres
 * from the previous fix of that same SDK. The single shared instance is set up by init, started by
 * uploadLocation once a location passport is stored, and halted by stopLocation. init must run
 * first, because the other two use the clients it creates. All three providers upload under one
 * shared passport field, and each keeps its own last latitude and longitude.
 */
package cn.calsaza.hncourierlibrary.function.receiver;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import cn.calsaza.hncourierlibrary.function.command.base.Receiver;
import cn.calsaza.hncourierlibrary.function.server.HNClientFactory;
import cn.calsaza.hncourierlibrary.function.util.AccountUtils;
import cn.calsaza.hncourierlibrary.function.util.Logger;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationReceiver extends Receiver {
  /**
   * Created lazily in getDefault; the synchronized method keeps it to one instance even when first
   * called from several threads.
   */
  private static LocationReceiver receiver;
  private final String TAG = LocationReceiver.class.getSimpleName();
  private LocationReceiver() {
  }

  public static synchronized LocationReceiver getDefault() {
    if (receiver == null) {
      receiver = new LocationReceiver();
    }
    return receiver;
  }

  /**
   * Set by each upload method from AccountUtils before its provider starts, and read by every
   * listener when it uploads.
   */
  private String passport = "";
  /**
   * Previous fixes start at 0,0, so the first real fix is measured from that origin; for a
   * position like lat 30, lon 120 it lies thousands of kilometres away and is uploaded.
   */
  private double baiduOldLat = 0;
  private double baiduOldLon = 0;
  private double googleOldLat = 0;
  private double googleOldLon = 0;
  private double aMapOldLat = 0;
  private double aMapOldLon = 0;
  private LocationClient mLocationClient = null;
  private BDLocationListener mBaiduLocationListener = new BDLocationListener() {
    @Override
    public void onReceiveLocation(BDLocation location) {
      try {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        LatLng p1 = new LatLng(baiduOldLat, baiduOldLon);
        LatLng p2 = new LatLng(latitude, longitude);
        // Only a move of more than 10 metres from the previous Baidu fix triggers an upload, so a
        // courier standing still sends nothing.
        double distance = DistanceUtil.getDistance(p1, p2);
        Logger.i("baidu lat : " + latitude + " baidu lon : " + longitude + " distance : " + distance);
        if (distance > 10) {
          // The upload runs asynchronously; the response body is only logged, failures are
          // ignored, and nothing is retried.
          new HNClientFactory()
              .uploadCourierLocation(passport, longitude, latitude)
              .enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                  Logger.i(TAG + ", uploadCourierLocation:" + new Gson().toJson(response.body()));
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                }
              });
        }
        // Updated whether or not an upload happened, so the test compares against the last fix,
        // not the last uploaded one; a drift of 6 m per fix never uploads.
        baiduOldLat = latitude;
        baiduOldLon = longitude;
      } catch (Exception e) {
        // Any failure, such as a null location, is caught here so it does not escape into the SDK
        // callback; the old position then stays unchanged.
        e.printStackTrace();
      }
    }

    @Override
    public void onConnectHotSpotMessage(String s, int i) {
    }
  };

  private GoogleApiClient mGoogleApiClient;

  private GoogleApiClient.ConnectionCallbacks mGoogleConnectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
    @Override
    public void onConnected(@Nullable Bundle bundle) {
      Log.e(TAG, "google service connect success");
      // stopGoogleLocation clears this flag, so a connection that completes after a stop does not
      // start updates.
      if (isStartRequestGoogleLocation) {
        requestGoogleLocation();
      }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }
  };
  private AMapLocationClient mGDLocationClient;
  public AMapLocationListener mGDLocationListener = new AMapLocationListener() {
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
      if (aMapLocation != null) {
        // Error code 0 marks a usable fix; other codes are only logged and leave the old AMap
        // position unchanged.
        if (aMapLocation.getErrorCode() == 0) {
          try {
            double latitude = aMapLocation.getLatitude();
            double longitude = aMapLocation.getLongitude();
            com.amap.api.maps.model.LatLng p3 = new com.amap.api.maps.model.LatLng(aMapOldLat, aMapOldLon);
            com.amap.api.maps.model.LatLng p4 = new com.amap.api.maps.model.LatLng(latitude, longitude);
            // Same 10-metre rule as Baidu, measured with AMap's own distance function against the
            // AMap-only previous fix.
            double distance = AMapUtils.calculateLineDistance(p3, p4);
            Logger.i(TAG + ", amap lat : " + latitude + "  lon : " + longitude + " distance : " + distance);
            if (distance > 10) {
              new HNClientFactory()
                  .uploadCourierLocation(passport, longitude, latitude)
                  .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                      Logger.i(TAG + ", uploadCourierLocation:" + new Gson().toJson(response.body()));
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                    }
                  });
            }
            aMapOldLat = latitude;
            aMapOldLon = longitude;
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else {

          //显示错误信息，ErrCode是错误码，errInfo是错误信息
          Log.e("AmapError", "location Error, ErrCode:"
              + aMapLocation.getErrorCode() + ", errInfo:"
              + aMapLocation.getErrorInfo());
        }
      }
    }
  };
  /**
   * Creates and configures all three clients without starting any; AMap and Baidu get the same
   * interval, while Google uses fixed intervals in requestGoogleLocation.
   */
  public void init(Activity mActivity, int uploadIntervalTime) {
    initBaiduLocation(mActivity, uploadIntervalTime);
    initGoogleLocation(mActivity, uploadIntervalTime);
    initGaoDeLocation(mActivity, uploadIntervalTime);
  }
  /**
   * Each provider re-reads the passport and starts only if it is non-empty, so with no passport
   * stored nothing starts.
   */
  public void uploadLocation(Activity mActivity) {
    uploadBaiduLocation(mActivity);
    uploadGoogleLocation(mActivity);
    uploadGaoDeLocation(mActivity);
  }
  /**
   * Stopping keeps the passport and the stored positions, so after a restart the first fix is
   * compared with the last one seen before the stop.
   */
  public void stopLocation(Activity mActivity) {
    stopBaiduLocation();
    stopGoogleLocation();
    stopGaoDeLocation();
  }
  private void initGaoDeLocation(Activity mActivity, int uploadIntervalTime) {
    mGDLocationClient = new AMapLocationClient(mActivity.getApplicationContext());
    //设置定位回调监听
    mGDLocationClient.setLocationListener(mGDLocationListener);
    //声明AMapLocationClientOption对象
    AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
    //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
    mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
    //设置定位间隔
    mLocationOption.setInterval(uploadIntervalTime);
    //设置是否返回地址信息
    mLocationOption.setNeedAddress(true);
    //设置是否允许模拟位置
    mLocationOption.setMockEnable(true);
    mLocationOption.setHttpTimeOut(20000);
    //给定位客户端对象设置定位参数
    mGDLocationClient.setLocationOption(mLocationOption);
  }
  private void initBaiduLocation(Activity mActivity, int baiduUploadIntervalTime) {
    mLocationClient = new LocationClient(mActivity.getApplicationContext());     //声明LocationClient类
    mLocationClient.registerLocationListener(mBaiduLocationListener);    //注册监听函数
    LocationClientOption option = new LocationClientOption();
    // bd09ll asks Baidu for latitude and longitude in its own coordinate system, and those values
    // are what this provider uploads.
    option.setCoorType("bd09ll");
    // The caller's interval is used as the scan span, so Baidu reports at the same rate as AMap.
    option.setScanSpan(baiduUploadIntervalTime);
    option.setOpenGps(true);
    option.setLocationNotify(true);
    mLocationClient.setLocOption(option);
  }
  private void initGoogleLocation(Activity mActivity, int uploadIntervalTime) {
    // Only builds the client; connecting happens in uploadGoogleLocation, and updates are
    // requested from onConnected.
    mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
        .addConnectionCallbacks(mGoogleConnectionCallbacks)
        .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
          @Override
          public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
            Log.e(TAG, "google connect failed");
          }
        })
        .addApi(LocationServices.API)
        .build();
  }
  private void uploadGaoDeLocation(Activity mActivity) {
    String temp_passport = AccountUtils.getLocationPassport(mActivity);
    // An empty passport returns early, leaving the earlier passport and the client state
    // untouched.
    if (TextUtils.isEmpty(temp_passport)) return;
    passport = temp_passport;
    mGDLocationClient.startLocation();
  }
  private void uploadBaiduLocation(Activity mActivity) {
    String temp_passport = AccountUtils.getLocationPassport(mActivity);
    if (!TextUtils.isEmpty(temp_passport)) {
      passport = temp_passport;
      mLocationClient.start();
    }
  }
  private void uploadGoogleLocation(Activity mActivity) {
    String temp_passport = AccountUtils.getLocationPassport(mActivity);
    if (!TextUtils.isEmpty(temp_passport)) {
      Log.e(TAG,"google uploadGoogleLocation");
      passport = temp_passport;
      // Setting the flag before connect lets onConnected request updates once the connection is
      // up.
      isStartRequestGoogleLocation = true;
      mGoogleApiClient.connect();
    }
  }
  private void stopGaoDeLocation() {
    mGDLocationClient.stopLocation();
  }
  private void stopBaiduLocation() {
    mLocationClient.stop();
  }
  /**
   * Static and initially true; it only decides whether onConnected requests updates.
   */
  private static boolean isStartRequestGoogleLocation = true;
  private void stopGoogleLocation() {
    // Cleared before the connection check, so a connect still in progress skips requesting updates
    // when it completes.
    isStartRequestGoogleLocation = false;
    if (mGoogleApiClient.isConnected()) {
      Log.e(TAG,"google stopGoogleLocation");
      LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, new com.google.android.gms.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Logger.i("google location remove");
        }
      });
      mGoogleApiClient.disconnect();
    }
  }
  private void requestGoogleLocation() {
    LocationRequest locationRequest = new LocationRequest();
    // Fixed 5000 ms interval and 1000 ms fastest interval at balanced power accuracy, independent
    // of the interval given to init.
    locationRequest.setInterval(5000);
    locationRequest.setFastestInterval(1000);
    locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, new com.google.android.gms.location.LocationListener() {
      @Override
      public void onLocationChanged(Location location) {
        Logger.i("google location changed, lat=" + location.getLatitude() + ", lon=" + location.getLongitude());
        try {
          double latitude = location.getLatitude();
          double longitude = location.getLongitude();
          Log.e(TAG,"lat=" + latitude + "," + "lon=" + longitude);
          LatLng p3 = new LatLng(googleOldLat, googleOldLon);
          LatLng p4 = new LatLng(latitude, longitude);
          // Google fixes are measured with Baidu's DistanceUtil against the Google-only previous
          // position, with the same 10-metre threshold.
          double distance = DistanceUtil.getDistance(p3, p4);
          Logger.i("google lat : " + latitude + " google  lon : " + longitude + " distance : " + distance);
          if (distance > 10) {
            new HNClientFactory()
                .uploadCourierLocation(passport, longitude, latitude)
                .enqueue(new Callback<JsonObject>() {
                  @Override
                  public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Logger.i(TAG + ", uploadCourierLocation:" + new Gson().toJson(response.body()));
                  }

                  @Override
                  public void onFailure(Call<JsonObject> call, Throwable t) {

                  }
                });
          }
          googleOldLat = latitude;
          googleOldLon = longitude;
        } catch (Exception e) {
          // Only the message is logged, and the previous Google position stays unchanged.
          Logger.i("request google exception:" +  e.getMessage());
        }
      }
    });
  }

}
