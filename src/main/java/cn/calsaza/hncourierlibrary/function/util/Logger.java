/*
 * Sends info messages under the tag "Logger", which LogCatUtil's filter collects.
 */
package cn.calsaza.hncourierlibrary.function.util;

import android.util.Log;

/**
 * Description: Logger
 */
public class Logger {

    private static final String TAG = Logger.class.getSimpleName();

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

}
