/*
 * Generic base for stores that take actions of type T. init keeps the Activity, the bridge
 * WebView, the command Control and the StatusListener in protected fields for subclasses, and
 * these stay null until it runs. The base onAction does nothing, so a subclass must override it to
 * react to actions.
 */
package cn.calsaza.hncourierlibrary.business.store.base;

import android.app.Activity;

import cn.calsaza.hncourierlibrary.function.command.base.Control;
import cn.calsaza.hncourierlibrary.function.listener.StatusListener;
import cn.calsaza.hncourierlibrary.uiplatform.webview.BridgeWebView;

/**
 * Store基类：接收动作，借助页面、命令控制器和状态监听完成工作
 */
public class Store<T> {

    protected Activity activity;
    protected BridgeWebView webView;
    protected Control control;
    protected StatusListener statusListener;

    /**
     * 必须在onAction之前调用
     */
    public void init(Activity activity, BridgeWebView webView, Control control, StatusListener statusListener) {
        this.activity = activity;
        this.webView = webView;
        this.control = control;
        this.statusListener = statusListener;
    }

    public void onAction(T action) {
    }
}
