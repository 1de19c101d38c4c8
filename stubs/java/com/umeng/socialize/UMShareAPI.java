/*
 * Stand-in for UMeng's SDK. Sign-in through QQ, Weibo or WeChat is a service that is not rebuilt:
 * every request tells the listener that sign-in is not available for that platform.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // Reported synchronously, before getPlatformInfo returns; UMeng reports after its sign-in
        // screen.
        listener.onError(platform, new UnsupportedOperationException("sign-in is not available for " + platform));
    }
}
