/*
 * Builds a fresh Retrofit on every call, rooted at ServerConstants.BASE_URL and converting bodies
 * with Gson. Retrofit rejects a base URL whose path does not end in a slash.
 */
package cn.calsaza.hncourierlibrary.function.server;

import cn.calsaza.hncourierlibrary.function.server.constant.ServerConstants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Description: 创建指向服务端的Retrofit
 */
public class BaseServerClient {

    protected Retrofit createRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(ServerConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
