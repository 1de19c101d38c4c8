/*
 * Builds the HNService proxy once from BaseServerClient's Retrofit, then offers wrappers that fill
 * in fixed query values. Each wrapper returns a Call that has not run yet, for callers to enqueue
 * or execute.
 */
package cn.calsaza.hncourierlibrary.function.server;

import com.google.gson.JsonObject;

import retrofit2.Call;

/**
 * Description: 客户端工厂，所有API请求都从这里出去
 */
public class HNClientFactory extends BaseServerClient {

    public final String TAG = HNClientFactory.class.getSimpleName();

    private HNService mHNService;

    public HNClientFactory() {
        mHNService = createRetrofit().create(HNService.class);
    }

    /**
     * 获取更新信息
     * */
    public Call<JsonObject> getUpdateInfo() {
        // A fresh value in [0,1) on each call, e.g. v=0.734, makes every update-check URL
        // different.
        double v = Math.random();
        return mHNService.getUpdateInfo(v);
    }


    /**
     * 获取新订单数量
     * @param did - 骑手ID
     * */
    public Call<JsonObject> getNewOrder(int did) {
        return mHNService.getNewOrder("waimai", "courierOrderStatistics", did);
    }

    /**
     * 上传骑手位置信息
     * @param uid - 骑手ID
     * @param lng - 经度
     * @param lat - 纬度
     * */
    public Call<JsonObject> uploadCourierLocation(String uid, double lng, double lat) {
        // Doubles become text through String.valueOf, so 120.15 is sent as "120.15".
        return mHNService.uploadCourierLocation(uid, String.valueOf(lng), String.valueOf(lat));
    }


}
