/*
 * Base for request callbacks: subclasses supply parseNetworkResponse and onResponse. Both onError
 * overloads and inProgress do nothing by default, so errors are silently dropped unless
 * overridden.
 */
package com.privitro.http.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * parseNetworkResponse runs on OkHttp's thread; the other callbacks run on OkHttpUtils' delivery.
 */
public abstract class Callback<T> {

    /**
     * An exception thrown here is routed to the three-argument onError.
     */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onResponse(T response);

    public void inProgress(float progress) {
    }

    /**
     * The server answered, but not with success, or its answer could not be parsed.
     */
    public void onError(Call call, Response response, Exception e) {
    }

    /**
     * No answer: the request failed.
     */
    public void onError(Call call, Exception e) {
    }
}
