/*
 * Polls the server for new orders every five seconds on the IntentService worker thread and raises
 * one alert until the flag is reset elsewhere. Each pass reads the account's user id, enqueues a
 * getNewOrder request and sleeps. The asynchronous callback checks for state 100, stores the order
 * info through AccountUtils and hands it to handleNotice. handleNotice starts PushNoticeService
 * with a sound name and posts EventOnCheckNewOrder with the matching URL. It then sets
 * isFindNewOrder, which NewOrderNoticeDialogFragment clears when its notice is closed.
 */
package com.calbenex.courier.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.calsaza.hncourierlibrary.function.event.EventOnCheckNewOrder;
import cn.calsaza.hncourierlibrary.function.server.HNClientFactory;
import cn.calsaza.hncourierlibrary.function.util.AccountUtils;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckNewOrderService extends IntentService {

    private final String TAG = CheckNewOrderService.class.getSimpleName();
    /**
     * Static, so it is shared by every instance of the service within the process.
     */
    private static boolean isLoop = true;

    /**
     * Blocks repeated alerts: it stays true from the first notice until the dialog resets it to
     * false.
     */
    public static boolean isFindNewOrder = false;

    private PushNoticeService pushNoticeService;

    public CheckNewOrderService() {
        super("CheckNewOrderService");
    }

    /**
     * An instance method, so the caller needs a CheckNewOrderService object just to start the
     * service.
     */
    public void startCheckNewOrder(Context ctx) {
        Intent intent = new Intent(ctx, CheckNewOrderService.class);
        ctx.startService(intent);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // isLoop is cleared at the top of each pass and set again only after a full 5 s sleep. An
        // interrupted sleep leaves it false, which ends the loop and lets onHandleIntent return.
        while (isLoop) {
            isLoop = false;
            int userId = AccountUtils.getAccountUserId(getApplicationContext());
            HNClientFactory hnClientFactory = new HNClientFactory();
            Call<JsonObject> call = hnClientFactory.getNewOrder(userId);
            // enqueue returns at once, and responses arrive on Retrofit's callback thread,
            // possibly after the next pass has already sent another request.
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (!response.isSuccessful()) {
                        Error error = new Error(response.message());
                        Log.e(TAG, "get new order failed, error:" + error.toString());
                        return;
                    }
                    JsonObject jsonObject = response.body();
                    Log.e(TAG, "result=" + jsonObject.toString());
                    // Only state 100 counts as an order. Any other state is logged with the HTTP
                    // status message, not with the server's payload.
                    if (jsonObject.get("state").getAsInt() == 100) {

                        //获取订单消息
                        JsonObject orderInfo = jsonObject.get("info").getAsJsonObject();

                        //保存消息数据
                        AccountUtils.setOrderDetail(getApplicationContext(), orderInfo.toString());

                        //加载通知界面
                        if (!AccountUtils.getOrderDetail(getApplicationContext()).equals("error")) {
                            handleNotice(orderInfo);
                        }
                    } else {
                        Error error = new Error(response.message());
                        Log.e(TAG, "get new order failed, error:" + error.toString());
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Error error = new Error(t);
                    Log.e(TAG, "get new order failed, error:" + error.toString());
                }
            });
            try {
                Thread.sleep(1000 * 5);
                isLoop = true;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleNotice(JsonObject orderInfo) {
        int count = orderInfo.get("count").getAsInt();
        int aid = orderInfo.get("aid").getAsInt();
        String url = orderInfo.get("url").getAsString();
        int pcount = orderInfo.get("pcount").getAsInt();
        String purl = orderInfo.get("purl").getAsString();
        // Regular orders take precedence. With count=2 and pcount=1, only the "newfenpeiorder"
        // sound and url are used; with count=0 and pcount=3, "paotuidaiqiang" and purl are used.
        // All five fields must be present, or Gson's get returns null and the getAs call throws
        // before this check.
        if (count > 0 || pcount > 0) {
            if (count > 0) {
                if (!isFindNewOrder) {
                    PushNoticeService.startNoticeService(getApplicationContext(), "newfenpeiorder");
                    EventBus.getDefault().post(new EventOnCheckNewOrder(url));
                    isFindNewOrder = true;
                }
            } else if (pcount > 0) {
                if (!isFindNewOrder) {
                    PushNoticeService.startNoticeService(getApplicationContext(), "paotuidaiqiang");
                    EventBus.getDefault().post(new EventOnCheckNewOrder(purl));
                    isFindNewOrder = true;
                }
            }
        }
    }
}
