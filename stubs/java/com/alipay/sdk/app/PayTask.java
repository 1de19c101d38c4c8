/*
 * Stand-in for the Alipay SDK's PayTask. Payment is a billing service and is not rebuilt here:
 * every order is answered as not paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONObject;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Blocks like the real call; the answer names the order and says that it was not paid.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        // Returns at once and ignores isShowPayLoading. The real SDK shows its payment screen and
        // answers in resultStatus/memo/result form, not JSON.
        return "{\"paid\":false,\"memo\":\"支付服务不可用\",\"orderInfo\":" + JSONObject.quote(orderInfo) + "}";
    }
}
