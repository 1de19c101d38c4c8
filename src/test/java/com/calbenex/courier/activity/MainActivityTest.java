/*
 * Checks MainActivity's web container. On setup it loads the courier page from the test server and
 * starts the polling service. The JS bridge's aliPay handler answers each order through
 * HNBridgeCallback. Back from another page reloads the courier page, and a second back finishes
 * the activity. The server answers 404 to everything, so only the loaded URLs matter, not page
 * content. bwvContent and isLoadMainWeb are static on MainActivity and shared within the sandbox,
 * so each test builds a fresh activity and tears it down through pause, stop and destroy.
 */
package com.calbenex.courier.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;

import cn.calsaza.hncourierlibrary.uiplatform.webview.BridgeWebView;

import com.calbenex.courier.CourierTestServer;
import com.calbenex.courier.service.CheckNewOrderService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The base URL plus the query that selects the courier page; tests compare it with the last
     * URL loaded into the web view.
     */
    private static final String COURIER_PAGE = "http://127.0.0.1:18765/?service=waimai&do=courier";

    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        CourierTestServer.use();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void startShowsCourierPageAndStartsPolling() {
        assertEquals(COURIER_PAGE, shadowOf(MainActivity.bwvContent).getLastLoadedUrl());
        assertTrue(MainActivity.isLoadMainWeb);
        assertEquals(CheckNewOrderService.class.getName(),
                shadowOf(controller.get()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void pageCallsAliPayAndGetsUnpaidResultForEachOrder() throws Exception {
        ShadowWebView web = shadowOf(MainActivity.bwvContent);
        // The object registered as the JavaScript interface under JS_INTERFACE_NAME, so calling it
        // here imitates the page calling into Java.
        BridgeWebView bridge = (BridgeWebView) web.getJavascriptInterface(BridgeWebView.JS_INTERFACE_NAME);

        for (String order : new String[]{"partner=1&out_trade_no=A100", "partner=1&out_trade_no=B200"}) {
            // hashCode gives each order its own callback id, so waitForScript cannot take the
            // first order's answer for the second's.
            String callbackId = "cb_" + order.hashCode();
            bridge.callHandler("aliPay", "{\"orderInfo\":\"" + order + "\"}", callbackId);
            String script = waitForScript(web, callbackId);
            assertTrue(script, script.startsWith("window.HNBridgeCallback(\"" + callbackId + "\","));
            assertTrue(script, script.contains(order));
            // The result JSON is passed as an escaped string argument, hence the backslashed
            // quotes. Paid is false because this build's PayTask answers every order as not paid.
            assertTrue(script, script.contains("\\\"paid\\\":false"));
            // the busy dialog was shown for the payment and is gone with its result
            assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void backFromDetailShowsCourierPageAgain() {
        // Sets up the state the back handler checks: the flag is cleared and another URL is
        // loaded, as if a detail page were showing.
        MainActivity.isLoadMainWeb = false;
        MainActivity.bwvContent.loadUrl("http://127.0.0.1:18765/detail");

        controller.get().onBackPressed();

        assertEquals(COURIER_PAGE, shadowOf(MainActivity.bwvContent).getLastLoadedUrl());
        assertTrue(MainActivity.isLoadMainWeb);
        assertFalse(controller.get().isFinishing());
        // This back now comes from the courier page, so it goes to the activity and finishes it.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    private static String waitForScript(ShadowWebView web, String callbackId) throws InterruptedException {
        // Up to 200 rounds of about 20 ms each. Each round idles the main looper first, because
        // the bridge's answer reaches the web view through it.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String script = web.getLastEvaluatedJavascript();
            if (script != null && script.contains(callbackId)) {
                return script;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no callback for " + callbackId);
    }
}
