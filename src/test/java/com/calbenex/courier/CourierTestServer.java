package com.calbenex.courier;

import cn.calsaza.hncourierlibrary.HNCourierInitial;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.RuntimeEnvironment;

/**
 * The courier server scripted for tests, on the port of the base-IP setting. API and Constant are
 * built once per Robolectric sandbox, so every test shares this one server and one base IP.
 */
public final class CourierTestServer {

    private static MockWebServer server;

    /**
     * Sets the base IP as the app does, and answers every request through the given dispatcher.
     */
    public static synchronized MockWebServer use(Dispatcher dispatcher) throws IOException, InterruptedException {
        HNCourierInitial.getSingleton().setBaseIP(RuntimeEnvironment.getApplication().getString(R.string.base_ip));
        if (server == null) {
            server = new MockWebServer();
            server.start(InetAddress.getByName("127.0.0.1"), port());
        }
        // Drains already recorded requests with a 1 ms wait each, so a later takeRequest() starts
        // from this test's requests.
        while (server.takeRequest(1, TimeUnit.MILLISECONDS) != null) {
            // requests of earlier tests
        }
        server.setDispatcher(dispatcher);
        return server;
    }

    /**
     * The port of the base-IP setting, host:port/.
     */
    public static int port() {
        String baseIp = RuntimeEnvironment.getApplication().getString(R.string.base_ip);
        return Integer.parseInt(baseIp.substring(baseIp.indexOf(':') + 1, baseIp.indexOf('/')));
    }

    public static MockWebServer use() throws IOException, InterruptedException {
        // A 404 for every path, for tests that need the server running but no meaningful reply.
        return use(answer(new MockResponse().setResponseCode(404)));
    }

    public static Dispatcher answer(final MockResponse response) {
        return new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return response;
            }
        };
    }
}
