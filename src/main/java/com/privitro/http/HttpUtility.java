/*
 * Sends one asynchronous request through the shared OkHttpClient and reports through a Callback
 * posted to OkHttpUtils' main-thread Handler. Callers never block, and every callback except
 * parsing runs on the main thread.
 */
package com.privitro.http;

import android.os.Handler;

import com.privitro.http.callback.Callback;
import com.privitro.http.config.HttpMethod;
import com.privitro.http.utils.OkHttpUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET puts the params in the query, POST sends them as a form.
 */
public class HttpUtility {

    private static HttpUtility sInstance;

    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls still create
     * only one.
     */
    public static synchronized HttpUtility getInstance() {
        if (sInstance == null) {
            sInstance = new HttpUtility();
        }
        return sInstance;
    }

    public <T> void execute(HttpMethod method, String url, Map<String, String> params, final Callback<T> callback) {
        Request.Builder builder = new Request.Builder();
        if (method == HttpMethod.GET) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
            builder.url(urlBuilder.build()).get();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            builder.url(url).post(form.build());
        }
        final Handler delivery = OkHttpUtils.getInstance().getDelivery();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                delivery.post(() -> callback.onError(call, e));
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    // A non-2xx status such as 404 becomes IOException "request failed, code=404"
                    // and goes to the three-argument onError together with the response.
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, code=" + response.code());
                    }
                    final T result = callback.parseNetworkResponse(response);
                    delivery.post(() -> callback.onResponse(result));
                } catch (final Exception e) {
                    delivery.post(() -> callback.onError(call, response, e));
                } finally {
                    // The response is closed right after parsing, so parseNetworkResponse must
                    // read everything it needs; the main-thread callbacks receive an already
                    // closed response.
                    response.close();
                }
            }
        });
    }
}
