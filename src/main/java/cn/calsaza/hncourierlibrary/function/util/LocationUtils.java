/*
 * Caches the latest reverse-geocoded location from three map providers, Baidu, Google and Amap
 * (Gaode), side by side in the default SharedPreferences, plus a free-form current map type
 * string. Each provider has its own seven keys, written together by one update method and read
 * back one field at a time by separate getters. Coordinates are kept as strings, so callers parse
 * them. Nothing here links the stored map type to which provider's fields are read; callers pick
 * the getters themselves.
 */
package cn.calsaza.hncourierlibrary.function.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Description: 缓存当前地址
 */
public class LocationUtils {

    /**
     * Key strings contain spaces and share one preferences file with AccountUtils, so every key
     * here must stay unique across both classes.
     */
    private static final String CURRENT_MAP_TYPE = "current map type";

    /*baidu address info*/
    private static final String BAIDU_LATITUDE = "baidu latitude";
    private static final String BAIDU_LONGITUDE = "baidu longitude";
    private static final String BAIDU_ADDRESS = "baidu address";
    private static final String BAIDU_NAME = "baidu name";
    private static final String BAIDU_PROVINCE = "baidu province";
    private static final String BAIDU_CITY = "baidu city";
    private static final String BAIDU_DISTRICT = "baidu district";

    /*google address info*/
    private static final String GOOGLE_LATITUDE = "google latitude";
    private static final String GOOGLE_LONGITUDE = "google longitude";
    private static final String GOOGLE_ADDRESS = "google address";
    private static final String GOOGLE_NAME = "google name";
    private static final String GOOGLE_PROVINCE = "google province";
    private static final String GOOGLE_CITY = "google city";
    private static final String GOOGLE_DISTRICT = "google district";

    /*高德：amap address info*/
    private static final String AMAP_LATITUDE = "amap latitude";
    /**
     * The amap prefix matches the getAMap* getters, while the update method and coordinate getters
     * say GaoDe; both name the same keys.
     */
    private static final String AMAP_LONGITUDE = "amap longitude";
    private static final String AMAP_ADDRESS = "amap address";
    private static final String AMAP_NAME = "amap name";
    private static final String AMAP_PROVINCE = "amap province";
    private static final String AMAP_CITY = "amap city";
    private static final String AMAP_DISTRICT = "amap district";

    /**
     * 获取SharedPreferences
     * */
    private static SharedPreferences getPreferences(Context context) {
        // Fetched on every call instead of being held in a static field, so the class keeps no
        // Context, and any Context of the app reaches the same default file.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * 保存当前地图类型
     * */
    public static void setCurrentMapType(Context context, String type) {
        // Stored as given; nothing limits it to the provider names used in the keys.
        getPreferences(context).edit().putString(CURRENT_MAP_TYPE, type).commit();
    }

    /**
     * 获取当前地图类型
     * */
    public static String getCurrentMapType(Context context) {
        // Empty string until setCurrentMapType has run.
        return getPreferences(context).getString(CURRENT_MAP_TYPE, "");
    }

    /*更新百度位置信息*/
    public static void updateBaiduLocationInfo(Context context, String latitude, String longitude,
                                               String address, String name, String province,
                                               String city, String district) {
        // One editor and one commit write all seven fields together, so a reader never mixes
        // latitude from one update with longitude from an older one. A null argument removes that
        // key, and its getter then returns null.
        getPreferences(context).edit()
                .putString(BAIDU_LATITUDE, latitude)
                .putString(BAIDU_LONGITUDE, longitude)
                .putString(BAIDU_ADDRESS, address)
                .putString(BAIDU_NAME, name)
                .putString(BAIDU_PROVINCE, province)
                .putString(BAIDU_CITY, city)
                .putString(BAIDU_DISTRICT, district).commit();
    }

    /**
     * 更新谷歌位置信息
     * */
    public static void updateGoogleLocationInfo(Context context, String latitude, String longitude,
                                                String address, String name, String province,
                                                String city, String district) {
        // Same seven-field single-commit write under the google keys; Baidu and Amap entries are
        // left as they were.
        getPreferences(context).edit()
                .putString(GOOGLE_LATITUDE, latitude)
                .putString(GOOGLE_LONGITUDE, longitude)
                .putString(GOOGLE_ADDRESS, address)
                .putString(GOOGLE_NAME, name)
                .putString(GOOGLE_PROVINCE, province)
                .putString(GOOGLE_CITY, city)
                .putString(GOOGLE_DISTRICT, district).commit();
    }

    /**
     * 更新高德位置信息
     * */
    public static void updateGaoDeLocationInfo(Context context, String latitude, String longitude,
                                               String address, String name, String province,
                                               String city, String district) {
        // Example: updateGaoDeLocationInfo(ctx, "30.27", "120.15", ...) makes getGaoDeLatitude
        // return "30.27", while getBaiduLatitude still returns null until a Baidu update runs.
        getPreferences(context).edit()
                .putString(AMAP_LATITUDE, latitude)
                .putString(AMAP_LONGITUDE, longitude)
                .putString(AMAP_ADDRESS, address)
                .putString(AMAP_NAME, name)
                .putString(AMAP_PROVINCE, province)
                .putString(AMAP_CITY, city)
                .putString(AMAP_DISTRICT, district).commit();
    }

    /**
     * 获取高德纬度
     * */
    public static String getGaoDeLatitude(Context context) {
        // Every getter defaults to null, so callers must handle a provider that has never reported
        // before parsing; for example, Double.parseDouble(null) throws.
        return getPreferences(context).getString(AMAP_LATITUDE, null);
    }

    /**
     * 获取高德经度
     * */
    public static String getGaoDeLongitude(Context context) {
        return getPreferences(context).getString(AMAP_LONGITUDE, null);
    }

    /**
     * 获取高德地图地址
     * */
    public static String getAMapAddress(Context context) {
        // Full address text exactly as passed to updateGaoDeLocationInfo.
        return getPreferences(context).getString(AMAP_ADDRESS, null);
    }

    /**
     * 获取高德地点名称
     * */
    public static String getAMapLocationName(Context context) {
        return getPreferences(context).getString(AMAP_NAME, null);
    }

    /**
     * 获取高德省份
     * */
    public static String getAMapProvince(Context context) {
        // Province, city and district are stored separately and are never derived from the address
        // string.
        return getPreferences(context).getString(AMAP_PROVINCE, null);
    }

    /**
     * 获取高德城市
     * */
    public static String getAMapCity(Context context) {
        return getPreferences(context).getString(AMAP_CITY, null);
    }

    /**
     * 获取高德区县
     * */
    public static String getAMapDistrict(Context context) {
        return getPreferences(context).getString(AMAP_DISTRICT, null);
    }

    /**
     * 获取百度地图地址
     * */
    public static String getBaiduAddress(Context context) {
        // Baidu getters read only the keys filled by updateBaiduLocationInfo.
        return getPreferences(context).getString(BAIDU_ADDRESS, null);
    }

    /**
     * 获取百度地图纬度
     * */
    public static String getBaiduLatitude(Context context) {
        // Returned as the caller stored it; no conversion happens here.
        return getPreferences(context).getString(BAIDU_LATITUDE, null);
    }

    /**
     * 获取百度经度
     * */
    public static String getBaiduLongitude(Context context) {
        return getPreferences(context).getString(BAIDU_LONGITUDE, null);
    }

    /**
     * 获取百度地图地点名称
     * */
    public static String getBaiduLocationName(Context context) {
        return getPreferences(context).getString(BAIDU_NAME, null);
    }

    /**
     * 获取百度省份名称
     * */
    public static String getBaiduProvince(Context context) {
        return getPreferences(context).getString(BAIDU_PROVINCE, null);
    }

    /**
     * 获取百度城市名称
     * */
    public static String getBaiduCity(Context context) {
        return getPreferences(context).getString(BAIDU_CITY, null);
    }

    /**
     * 获取百度区县名称
     * */
    public static String getBaiduDistrict(Context context) {
        return getPreferences(context).getString(BAIDU_DISTRICT, null);
    }

    /**
     * 获取谷歌地址
     * */
    public static String getGoogleAddress(Context context) {
        // Google getters mirror the Baidu and Amap ones but read only the google-prefixed keys.
        return getPreferences(context).getString(GOOGLE_ADDRESS, null);
    }

    /**
     * 获取谷歌纬度
     * */
    public static String getGoogleLatitude(Context context) {
        // Pairs with getGoogleLongitude; both hold values from the same update unless another
        // update commits between the two reads.
        return getPreferences(context).getString(GOOGLE_LATITUDE, null);
    }

    /**
     * 获取谷歌经度
     * */
    public static String getGoogleLongitude(Context context) {
        return getPreferences(context).getString(GOOGLE_LONGITUDE, null);
    }

    /**
     * 获取谷歌地点名称
     * */
    public static String getGoogleLocationName(Context context) {
        return getPreferences(context).getString(GOOGLE_NAME, null);
    }

    /**
     * 获取谷歌省份
     * */
    public static String getGoogleProvince(Context context) {
        return getPreferences(context).getString(GOOGLE_PROVINCE, null);
    }

    /**
     * 获取谷歌city
     * */
    public static String getGoogleCity(Context context) {
        return getPreferences(context).getString(GOOGLE_CITY, null);
    }

    /**
     * 获取谷歌district
     * */
    public static String getGoogleDistrict(Context context) {
        // Null until a Google update has stored a district.
        return getPreferences(context).getString(GOOGLE_DISTRICT, null);
    }

}
