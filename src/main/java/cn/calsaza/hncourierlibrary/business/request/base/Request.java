/*
 * Static helpers send GET or POST calls through the HttpUtility singleton, log each response body
 * and forward it to the caller's onSuccess. The two methods are identical apart from the
 * HttpMethod they pass.
 */
package cn.calsaza.hncourierlibrary.business.request.base;

import cn.calsaza.hncourierlibrary.function.util.Logger;

import com.privitro.http.HttpUtility;
import com.privitro.http.callback.StringCallback;
import com.privitro.http.config.HttpMethod;

import java.util.Map;

public class Request {

    public static void get(String url,Map<String,String> params,final RequestCallBack callback){

        try {
            HttpMethod method=HttpMethod.GET;
            // The anonymous StringCallback captures the final callback so the response can be
            // delivered after execute is invoked.
            HttpUtility.getInstance().execute(method,url, params, new StringCallback() {
                @Override
                public void onResponse(String response) {
                    Logger.i("request : "+response);
                    // The callback must be non-null, or this line throws when a response comes in.
                    callback.onSuccess(response);
                }
            });

        } catch (Exception e) {
            // An exception thrown while dispatching is printed and the method returns normally, so
            // the callback hears nothing about it.
            e.printStackTrace();
        }

    }

    public static void post(String url,Map<String,String> params,final RequestCallBack callback){

        try {
            HttpMethod method=HttpMethod.POST;
            HttpUtility.getInstance().execute(method,url, params, new StringCallback() {
                @Override
                public void onResponse(String response) {
                    Logger.i("request : "+response);
                    callback.onSuccess(response);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
