/*
 * Named native handler; BridgeWebView calls it on the main thread.
 */
package cn.calsaza.hncourierlibrary.uiplatform.webview;

/**
 * 页面调用的原生处理者
 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
