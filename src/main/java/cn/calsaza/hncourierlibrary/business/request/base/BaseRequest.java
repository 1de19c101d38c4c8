/*
 * Base for requests that take typed params and report through a RequestCallBack.
 */
package cn.calsaza.hncourierlibrary.business.request.base;

public abstract class BaseRequest<T> {

    public abstract void request(T params, RequestCallBack callBack);
}
