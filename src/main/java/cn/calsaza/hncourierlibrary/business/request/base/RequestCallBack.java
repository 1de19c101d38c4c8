/*
 * Receives a request's outcome: the body string on success, or an error code and message.
 */
package cn.calsaza.hncourierlibrary.business.request.base;

public interface RequestCallBack {

    void onSuccess(String result);

    void onFail(String errCode, String errMsg);

}
