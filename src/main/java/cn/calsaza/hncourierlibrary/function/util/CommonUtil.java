/*
 * Static helpers for network state, installed-package checks and short toasts; each takes a
 * Context from the caller.
 */
package cn.calsaza.hncourierlibrary.function.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Description: 常用工具
 */
public class CommonUtil {

    /**
     * 是否有可用网络
     */
    public static boolean isNetworkOK(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager and no active network both count as offline. A network that is
        // still connecting is not yet connected, so it also gives false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 是否安装了该应用
     */
    public static boolean isAPKExist(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra package data. A missing package shows up only as
            // NameNotFoundException, which maps to false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
