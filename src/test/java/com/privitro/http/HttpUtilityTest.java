/*
 * Tests the HTTP layer that the app's requests use. AppConfigRequest and the static Request
 * helpers deliver the body text to RequestCallBack on the main thread. GET puts parameters in the
 * query and POST sends them as a url-encoded form. Non-2xx answers and connection failures reach
 * the two onError overloads of StringCallback. FileCallback saves a download under its given
 * directory and name and reports progress along the way. Callbacks are posted to the main looper,
 * so waitFor idles it while waiting.
 */
package com.privitro.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.calsaza.hncourierlibrary.business.request.AppConfigRequest;
import cn.calsaza.hncourierlibrary.business.request.base.Request;
import cn.calsaza.hncourierlibrary.business.request.base.RequestCallBack;
import cn.calsaza.hncourierlibrary.function.constant.API;

import com.calbenex.courier.CourierTestServer;
import com.privitro.http.callback.FileCallback;
import com.privitro.http.callback.StringCallback;
import com.privitro.http.config.HttpMethod;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each round sleeps, then idles the main looper where the callbacks are posted; up to 250 × 20
     * ms = 5 s in all.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Records answers in arrival order, with failures recorded as "fail " plus the code, so a
     * failure shows up in the compared list.
     */
    private static class Answers implements RequestCallBack {
        final List<String> results = new ArrayList<>();

        @Override
        public void onSuccess(String result) {
            // An assertion error here is thrown while the test idles the main looper, so it fails
            // the test.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            results.add(result);
        }

        @Override
        public void onFail(String errCode, String errMsg) {
            results.add("fail " + errCode);
        }
    }

    @Test
    public void appConfigTextReachesTheCallbackOnTheMainThread() throws Exception {
        MockWebServer server = CourierTestServer.use(CourierTestServer.answer(
                new MockResponse().setBody("{\"cfg_app_info\":{}}")));
        Answers answers = new Answers();

        // An empty parameter map; the recorded path shows no query string is added for it.
        new AppConfigRequest().request(new HashMap<>(), answers);
        waitFor(() -> !answers.results.isEmpty());

        assertEquals(List.of("{\"cfg_app_info\":{}}"), answers.results);
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("/api/appConfig.json", request.getPath());
    }

    @Test
    public void getPutsParamsInTheQueryAndPostSendsAForm() throws Exception {
        MockWebServer server = CourierTestServer.use(CourierTestServer.answer(new MockResponse().setBody("ok")));
        // LinkedHashMap keeps did before name, which fixes the encoded order for the exact path
        // and body comparisons. The name checks UTF-8 percent-encoding: 张三 becomes
        // %E5%BC%A0%E4%B8%89.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("did", "42");
        params.put("name", "张三");
        Answers answers = new Answers();

        Request.get(API.APP_CONFIG, params, answers);
        // Waiting between the calls keeps the server's recorded order as GET, then POST.
        waitFor(() -> answers.results.size() == 1);
        // The joined constants give the ajax endpoint, which the server records as
        // /include/ajax.php.
        Request.post(API.HTTP + API.IP + API.LOCATION, params, answers);
        waitFor(() -> answers.results.size() == 2);

        RecordedRequest get = server.takeRequest();
        assertEquals("GET", get.getMethod());
        assertEquals("/api/appConfig.json?did=42&name=%E5%BC%A0%E4%B8%89", get.getPath());
        assertEquals(0, get.getBodySize());
        RecordedRequest post = server.takeRequest();
        assertEquals("POST", post.getMethod());
        assertEquals("/include/ajax.php", post.getPath());
        assertTrue(post.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
        assertEquals("did=42&name=%E5%BC%A0%E4%B8%89", post.getBody().readUtf8());
    }

    @Test
    public void errorAnswersAndFailedCallsReachOnError() throws Exception {
        // A 500 answer with a body must go to the onError that gets the response, never to
        // onResponse.
        CourierTestServer.use(CourierTestServer.answer(new MockResponse().setResponseCode(500).setBody("boom")));
        List<String> seen = new ArrayList<>();
        StringCallback callback = new StringCallback() {
            @Override
            public void onResponse(String response) {
                seen.add("response " + response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                seen.add("error " + response.code());
            }

            @Override
            public void onError(Call call, Exception e) {
                seen.add("failed");
            }
        };

        HttpUtility.getInstance().execute(HttpMethod.GET, API.APP_CONFIG, new HashMap<>(), callback);
        waitFor(() -> seen.size() == 1);
        // nothing listens on port 1
        HttpUtility.getInstance().execute(HttpMethod.POST, "http://127.0.0.1:1/", new HashMap<>(), callback);
        // A refused connection has no response, so it reaches the two-argument onError.
        waitFor(() -> seen.size() == 2);

        assertEquals(List.of("error 500", "failed"), seen);
    }

    @Test
    public void fileDownloadReplacesTheFileAndReportsProgress() throws Exception {
        // 5000 bytes counting 0 to 255 over and over through the byte cast, long enough for more
        // than one progress report.
        byte[] body = new byte[5000];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        CourierTestServer.use(CourierTestServer.answer(new MockResponse().setBody(new okio.Buffer().write(body))));
        // apk/new does not exist yet in the fresh temporary folder, so the first download must
        // create the directories.
        File dir = new File(folder.getRoot(), "apk/new");
        List<Float> progress = new ArrayList<>();
        File[] saved = new File[1];
        FileCallback callback = new FileCallback(dir.getPath(), "courier.apk") {
            @Override
            public void inProgress(float value) {
                progress.add(value);
            }

            @Override
            public void onResponse(File response) {
                saved[0] = response;
            }
        };

        HttpUtility.getInstance().execute(HttpMethod.GET, API.APP_CONFIG, new HashMap<>(), callback);
        waitFor(() -> saved[0] != null);
        // Overwrites the saved file with 3 bytes; the second download must replace it completely.
        Files.write(saved[0].toPath(), new byte[]{1, 2, 3});
        saved[0] = null;
        HttpUtility.getInstance().execute(HttpMethod.GET, API.APP_CONFIG, new HashMap<>(), callback);
        waitFor(() -> saved[0] != null);

        assertEquals(new File(dir, "courier.apk"), saved[0]);
        assertArrayEquals(body, Files.readAllBytes(saved[0].toPath()));
        // The last report is exactly 1.0 and the first is below it, so progress is a fraction of
        // the whole body.
        assertEquals(1.0f, progress.get(progress.size() - 1), 0f);
        assertTrue(progress.get(0) < 1.0f);
    }
}
