package cn.calsaza.hncourierlibrary.function.server;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Description:接口定义
 */
public interface HNService {

    //获取更新信息
    @GET("api/appConfig.json")
    Call<JsonObject> getUpdateInfo(@Query("v") double v);


    //获取骑手订单统计
    @POST("include/ajax.php")
    Call<JsonObject> getNewOrder(@Query("service")String service, @Query("action") String action, @Query("did")int did);


    //更新骑手位置信息
    @POST("include/ajax.php?service=waimai&action=updateCourierLocation")
    Call<JsonObject> uploadCourierLocation(@Query("uid")String uid , @Query("lng")String lng , @Query("lat")String lat);


}
