/*
 * Parses the update response text by descending cfg_app_info, then peisong, then android, and
 * copies six values into a new AppVersion using the AppVersion key constants. A missing key or a
 * wrong type throws JSONException, which is logged, and the empty AppVersion is returned instead.
 */
package cn.calsaza.hncourierlibrary.nativeui.update;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析工具类
 */
public class UpdateUtils {

    public static AppVersion parseCourierJson(String appVersionInfo) {
        AppVersion appVersion = new AppVersion();
        try {
            JSONObject jsonObject = new JSONObject(appVersionInfo);
            JSONObject cfgAppInfoJsonObject = jsonObject.getJSONObject("cfg_app_info");
            // These log calls print each nested object at error level and do not affect the
            // result.
            Log.e("app_info", cfgAppInfoJsonObject.toString());
            JSONObject courierAppInfoJsonObject = cfgAppInfoJsonObject.getJSONObject("peisong");
            Log.e("courier", courierAppInfoJsonObject.toString());
            JSONObject androidInfoJsonObject = courierAppInfoJsonObject.getJSONObject("android");
            Log.e("android", androidInfoJsonObject.toString());
            String versionCode = androidInfoJsonObject.getString(AppVersion.VERSION);
            String updateTime = androidInfoJsonObject.getString(AppVersion.UPDATE);
            String size = androidInfoJsonObject.getString(AppVersion.SIZE);
            String note = androidInfoJsonObject.getString(AppVersion.NOTE);
            String url = androidInfoJsonObject.getString(AppVersion.URL);
            // Only an integer value of 1 counts as a forced update; 0 or any other number gives
            // false.
            boolean force = androidInfoJsonObject.getInt(AppVersion.FORCE) == 1;
            // The setters run only after all six reads succeed, so a parse failure returns null
            // strings and force false.
            appVersion.setVersionCode(versionCode);
            appVersion.setUpdateTime(updateTime);
            appVersion.setSize(size);
            appVersion.setUpdateNote(note);
            appVersion.setUpdateUrl(url);
            appVersion.setIsForceUpdate(force);
        } catch (JSONException je) {
            Log.e("UpdateUtils", "parse json error", je);
        }
        return appVersion;
    }
}
