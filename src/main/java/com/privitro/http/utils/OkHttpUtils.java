/*
 * Lazily created singleton holding one OkHttpClient, so all HttpUtility requests share its
 * connection pool and dispatcher. It also holds a main-looper Handler through which HttpUtility
 * posts every callback.
 */
package com.privitro.http.utils;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

/**
 * One OkHttpClient, and the main-thread Handler that callbacks are delivered on.
 */
public class OkHttpUtils {

    private static OkHttpUtils sInstance;

    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpUtils getInstance() {
        if (sInstance == null) {
            sInstance = new OkHttpUtils();
        }
        return sInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public Handler getDelivery() {
        return mDelivery;
    }
}
