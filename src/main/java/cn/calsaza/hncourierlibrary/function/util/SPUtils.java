/*
 * Writes string settings into the Constant.HN_SETTING preferences file through an application
 * Context that init captures once. Calling pushString before init throws NullPointerException.
 */
package cn.calsaza.hncourierlibrary.function.util;

import android.content.Context;

import cn.calsaza.hncourierlibrary.business.Constant;

/**
 * Description: 保存设置到 Constant.HN_SETTING
 */
public class SPUtils {

    private static Context sContext;

    /**
     * 启动时调用一次
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void pushString(String key, String value) {
        // commit writes synchronously on the calling thread.
        sContext.getSharedPreferences(Constant.HN_SETTING, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
