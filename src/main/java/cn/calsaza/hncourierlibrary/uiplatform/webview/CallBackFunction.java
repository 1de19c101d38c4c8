/*
 * Single-method interface taking one string, so a lambda can implement it.
 */
package cn.calsaza.hncourierlibrary.uiplatform.webview;

/**
 * 把结果交回页面
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
