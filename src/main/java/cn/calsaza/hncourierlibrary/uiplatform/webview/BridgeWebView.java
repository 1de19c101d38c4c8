/*
 * A WebView that exposes itself to page scripts as HNBridge. callHandler moves each page call to
 * the main thread, looks up the handler stored by registerHandler, and gives that handler a
 * CallBackFunction that runs the page's callback script.
 */
package cn.calsaza.hncourierlibrary.uiplatform.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面与原生的桥：页面调用 HNBridge.callHandler(name, data, callbackId)，
 * 原生处理完后调用页面的 window.HNBridgeCallback(callbackId, result)。
 */
public class BridgeWebView extends WebView {

    public static final String JS_INTERFACE_NAME = "HNBridge";

    /**
     * Maps names to handlers; registering the same name again replaces the earlier handler.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public BridgeWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // Exposes this class's @JavascriptInterface methods, here only callHandler, as the global
        // HNBridge object in loaded pages.
        addJavascriptInterface(this, JS_INTERFACE_NAME);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /**
     * Called by the page on the JavaBridge thread; the handler runs on the main thread.
     */
    @JavascriptInterface
    public void callHandler(final String handlerName, final String data, final String callbackId) {
        post(new Runnable() {
            @Override
            public void run() {
                BridgeHandler handler = handlers.get(handlerName);
                // An unregistered name is dropped silently, so the page callback for that id never
                // fires.
                if (handler == null) {
                    return;
                }
                handler.handler(data, new CallBackFunction() {
                    @Override
                    public void onCallBack(String result) {
                        // quote turns each value into a JSON string literal, so callbackId cb1
                        // with result ok runs window.HNBridgeCallback("cb1","ok").
                        // evaluateJavascript must run on the main thread, so handlers should call
                        // back from there.
                        evaluateJavascript("window.HNBridgeCallback(" + JSONObject.quote(callbackId) + ","
                                + JSONObject.quote(result) + ")", null);
                    }
                });
            }
        });
    }
}
