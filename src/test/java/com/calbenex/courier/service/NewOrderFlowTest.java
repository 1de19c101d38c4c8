/*
 * Follows new-order polling from request to notice. The test server answers every request with a
 * courierOrderStatistics body, which CheckNewOrderService posts for. On state 100 the app stores
 * the order info, raises NewOrderNoticeDialogFragment, and starts PushNoticeService to play a
 * sound and vibrate. Robolectric only records started services, so the tests build each service
 * and run its onHandleIntent on their own thread. The poll loop is stopped by interrupting it once
 * it has logged. isFindNewOrder and isPlayNoticeSound are static and outlive a test, so setUp
 * clears them and starts recording every media source handed to MediaPlayer.
 */
package com.calbenex.courier.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import cn.calsaza.hncourierlibrary.function.event.EventOnViewDetail;
import cn.calsaza.hncourierlibrary.function.util.AccountUtils;

import com.calbenex.courier.CourierTestServer;
import com.calbenex.courier.R;
import com.calbenex.courier.activity.MainActivity;
import com.calbenex.courier.activity.NewOrderNoticeDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class NewOrderFlowTest {

    private static final String DETAIL_URL = "http://127.0.0.1:18765/detail/7";
    private static final String ERRAND_URL = "http://127.0.0.1:18765/errand/9";

    private Application app;
    private ActivityController<MainActivity> controller;
    private Intent pollIntent;
    /**
     * Filled by the MediaPlayer info provider in call order, so tests can assert exactly which raw
     * sound was prepared.
     */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CheckNewOrderService.isFindNewOrder = false;
        PushNoticeService.isPlayNoticeSound = false;
        // Robolectric needs media info for a data source before a MediaPlayer can prepare it. Here
        // every source gets a 300 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private DataSource sound(int raw) {
        return DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + raw);
    }

    private MockWebServer startApp(String orderStatistics) throws Exception {
        // Every path gets the same statistics body, including the app-config request made at
        // start-up, which the first test has to skip.
        MockWebServer server = CourierTestServer.use(CourierTestServer.answer(new MockResponse().setBody(orderStatistics)));
        // 42 is the courier id the poll request must carry as did.
        AccountUtils.setAccount(app, 42);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Kept so each pollOnce can rebuild the service from the intent MainActivity started.
        pollIntent = shadowOf(app).getNextStartedService();
        assertEquals(CheckNewOrderService.class.getName(), pollIntent.getComponent().getClassName());
        return server;
    }

    private static String statistics(int state, int count, int pcount) {
        // count, aid and url describe delivery orders; pcount and purl describe errand orders. The
        // tests show a count above 0 opens DETAIL_URL, and pcount alone opens ERRAND_URL.
        return "{\"state\":" + state + ",\"info\":{\"count\":" + count + ",\"aid\":7,\"url\":\"" + DETAIL_URL
                + "\",\"pcount\":" + pcount + ",\"purl\":\"" + ERRAND_URL + "\"}}";
    }

    /**
     * Runs one pass of the service's polling loop, as the system would on the start intent, and
     * waits for its answer to be handled.
     */
    private void pollOnce() throws Exception {
        pollOnce(() -> CheckNewOrderService.isFindNewOrder);
    }

    private void pollOnce(BooleanSupplier handled) throws Exception {
        // isLoop is private and static, so reflection is the only way to set it. It is reset to
        // true before every pass because earlier passes and tests share it.
        Field isLoop = CheckNewOrderService.class.getDeclaredField("isLoop");
        isLoop.setAccessible(true);
        isLoop.set(null, true);
        // The log size is taken before the pass. One new CheckNewOrderService line, on success or
        // failure, marks the answer as handled, after which the thread is interrupted and joined.
        int logged = ShadowLog.getLogsForTag("CheckNewOrderService").size();
        CheckNewOrderService service = Robolectric.buildService(CheckNewOrderService.class, pollIntent).create().get();
        Thread poller = new Thread(() -> service.onHandleIntent(pollIntent));
        poller.start();
        waitFor(() -> ShadowLog.getLogsForTag("CheckNewOrderService").size() > logged);
        poller.interrupt();
        poller.join();
        // With null, for answers that raise nothing, only the log line is waited for.
        if (handled != null) {
            waitFor(handled);
        }
        // A fixed pause lets other threads hand work to the main looper, then one idle runs it.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NewOrderNoticeDialogFragment notice() {
        return (NewOrderNoticeDialogFragment) controller.get().getFragmentManager()
                .findFragmentByTag("NewOrderNoticeDialogFragment");
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Waits up to 250 × 20 ms = 5 s without idling the main looper, so it suits conditions set
        // from other threads, such as the player's vibration.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private Thread playNotice(String expectedMusic) {
        // Takes the recorded PushNoticeService start; its music extra names the raw sound to play.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(expectedMusic, intent.getStringExtra(PushNoticeService.EXTRA_MUSIC));
        PushNoticeService service = Robolectric.buildService(PushNoticeService.class, intent).create().get();
        // Runs on its own thread because playing continues until the notice is opened or, for the
        // cancel sound, until it stops by itself.
        Thread player = new Thread(() -> service.onHandleIntent(intent));
        player.start();
        return player;
    }

    @Test
    public void newOrderIsAnnouncedAndOpenedFromTheNotice() throws Exception {
        MockWebServer server = startApp(statistics(100, 1, 0));
        pollOnce();

        RecordedRequest poll = server.takeRequest();
        // The start-up app-config request may reach the server first; it is skipped so the poll
        // request is the one checked.
        if (poll.getPath().startsWith("/api/appConfig.json")) {
            poll = server.takeRequest();
        }
        assertEquals("POST", poll.getMethod());
        assertEquals("/include/ajax.php?service=waimai&action=courierOrderStatistics&did=42", poll.getPath());
        // The order info saved from the answer; once the notice is opened it is reset to the text
        // "error".
        assertTrue(AccountUtils.getOrderDetail(app).contains("\"count\":1"));
        assertTrue(CheckNewOrderService.isFindNewOrder);

        Thread player = playNotice("newfenpeiorder");
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        waitFor(() -> shadowOf(vibrator).isVibrating());
        assertTrue(PushNoticeService.isPlayNoticeSound);
        assertEquals(List.of(sound(R.raw.newfenpeiorder)), played);

        NewOrderNoticeDialogFragment notice = notice();
        assertEquals(DETAIL_URL, notice.getArguments().getString(NewOrderNoticeDialogFragment.BUNDLE_URL));
        assertTrue(notice.getDialog().isShowing());
        // The click must dismiss the dialog, clear both flags, stop vibration and the player
        // thread, and load DETAIL_URL into the main web view.
        notice.getDialog().findViewById(R.id.tv_view_detail).performClick();
        player.join(3000);

        assertFalse(notice.getDialog().isShowing());
        assertFalse(CheckNewOrderService.isFindNewOrder);
        assertFalse(PushNoticeService.isPlayNoticeSound);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertFalse(player.isAlive());
        assertEquals("error", AccountUtils.getOrderDetail(app));
        assertFalse(MainActivity.isLoadMainWeb);
        assertEquals(DETAIL_URL, shadowOf(MainActivity.bwvContent).getLastLoadedUrl());
    }

    @Test
    public void errandOrderRaisesOneNoticeWhateverThePolls() throws Exception {
        startApp(statistics(100, 0, 2));
        pollOnce();
        // A second pass with the same answer while the first notice is still up. It must neither
        // add a fragment nor start another notice service.
        pollOnce();

        assertEquals(ERRAND_URL, notice().getArguments().getString(NewOrderNoticeDialogFragment.BUNDLE_URL));
        Intent music = shadowOf(app).getNextStartedService();
        assertEquals("paotuidaiqiang", music.getStringExtra(PushNoticeService.EXTRA_MUSIC));
        // Only one PushNoticeService start was recorded across both passes.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(1, controller.get().getFragmentManager().getFragments().size());
    }

    @Test
    public void otherStateOrFailedRequestOnlyLogs() throws Exception {
        // 101 is not the new-order state, so nothing is raised even with both counts at 1.
        startApp(statistics(101, 1, 1));
        pollOnce(null);
        // Switching to the all-404 answer makes the second pass a failed request, which must also
        // only log.
        CourierTestServer.use();
        pollOnce(null);

        assertNull(notice());
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(CheckNewOrderService.isFindNewOrder);
    }

    @Test
    public void viewDetailEventDismissesTheNotice() throws Exception {
        startApp(statistics(100, 1, 0));
        pollOnce();
        assertTrue(notice().getDialog().isShowing());

        // Posting EventOnViewDetail must close the notice just as its button does. The idle runs
        // the removal transaction.
        EventBus.getDefault().post(new EventOnViewDetail());
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(notice());
        assertFalse(CheckNewOrderService.isFindNewOrder);
    }

    @Test
    public void cancelSoundPlaysOnceThenClosesItself() throws Exception {
        // The order detail is set first so the test can see the service reset it to "error" when
        // the sound ends.
        AccountUtils.setOrderDetail(app, "{\"count\":1}");
        PushNoticeService.startNoticeService(app, "peisongordercancel");
        Thread player = playNotice("peisongordercancel");
        waitFor(() -> PushNoticeService.isPlayNoticeSound);
        // With no notice to dismiss, the player thread must end by itself after a single play,
        // within 10 s.
        player.join(10000);

        assertFalse(player.isAlive());
        assertEquals(List.of(sound(R.raw.peisongordercancel)), played);
        assertFalse(PushNoticeService.isPlayNoticeSound);
        assertEquals("error", AccountUtils.getOrderDetail(app));
    }
}
