/*
 * Issues a GET to API.APP_CONFIG through Request.get and passes the caller's callback straight
 * through, so the raw response string reaches it unchanged.
 */
package cn.calsaza.hncourierlibrary.business.request;

import cn.calsaza.hncourierlibrary.business.request.base.BaseRequest;
import cn.calsaza.hncourierlibrary.business.request.base.Request;
import cn.calsaza.hncourierlibrary.business.request.base.RequestCallBack;
import cn.calsaza.hncourierlibrary.function.constant.API;

import java.util.HashMap;
import java.util.Map;

public class AppConfigRequest extends BaseRequest<Map<String,Object>> {
    @Override
    public void request(Map<String, Object> params, RequestCallBack callBack) {

        // The incoming params map is not read; an empty map is sent, so the request carries no
        // query values.
        Map<String,String> parameters=new HashMap<>();

        String apiUrl= API.APP_CONFIG;

        Request.get(apiUrl,parameters,callBack);

    }
}
