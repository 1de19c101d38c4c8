/*
 * Drives the app-update check end to end under Robolectric. Each test has the courier test server
 * answer the app-config request and the package download. It then starts an UpdateChecker on a
 * fresh Activity and idles the main looper until either the update dialog fragment appears or the
 * checker logs that the app is current. The first test follows the confirm button into
 * DownloadService, which it runs by hand because Robolectric only records started services. It
 * then checks the saved file and that installation is refused. The last test calls the static
 * version comparison directly.
 */
package cn.calsaza.hncourierlibrary.nativeui.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.calsaza.hncourierlibrary.R;

import com.calbenex.courier.CourierTestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    /**
     * Bytes served as the update package. They are not a validly signed APK, so the download is
     * expected to be saved byte for byte and then rejected by the signature check.
     */
    private static final byte[] PACKAGE = "not a package signed like the app".getBytes();

    private Activity activity;

    /**
     * Builds the JSON shape the checker reads, cfg_app_info.peisong.android, with version, note,
     * url and an integer force flag. The url points at the path where check() serves PACKAGE.
     * Values are joined in without escaping, so a note must not contain quotes.
     */
    private static String appConfig(String version, String note, int force) {
        return "{\"cfg_app_info\":{\"peisong\":{\"android\":{\"version\":\"" + version + "\",\"update\":\"2026-12-01\","
                + "\"size\":\"12M\",\"note\":\"" + note + "\",\"url\":\"http://127.0.0.1:18765/update/courier.apk\","
                + "\"force\":" + force + "}}}}";
    }

    /**
     * Serves the given app config and the update file, runs the check, and returns the dialog
     * offered, or null once the checker has said that the app is up to date.
     */
    private UpdateDialogFragment check(final String config, boolean offered) throws Exception {
        CourierTestServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The checker's config request carries a ?v= query, so it is matched by prefix.
                // Any path other than the two served here gets 404.
                if (request.getPath().startsWith("/api/appConfig.json?v=")) {
                    return new MockResponse().setBody(config);
                }
                if (request.getPath().equals("/update/courier.apk")) {
                    return new MockResponse().setBody(new okio.Buffer().write(PACKAGE));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Counted before the check so that only a new up-to-date log line ends a not-offered wait.
        // This matters because the log tag is shared by both calls in
        // sameVersionOrBadConfigOffersNothing.
        long upToDate = upToDateLogs();
        new UpdateChecker(activity).checkForUpdates();
        // The answer arrives off the main thread, so this waits up to 250 × 20 ms = 5 s. Each
        // round idles the main looper so posted callbacks and the fragment transaction run.
        for (int i = 0; i < 250; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            UpdateDialogFragment dialog = (UpdateDialogFragment) activity.getFragmentManager()
                    .findFragmentByTag("UpdateDialogFragment");
            if (offered && dialog != null) {
                return dialog;
            }
            // The dialog is still looked up and returned here, so a stray offer makes the caller's
            // assertNull fail.
            if (!offered && upToDateLogs() > upToDate) {
                return dialog;
            }
        }
        throw new AssertionError("the check did not end");
    }

    private static long upToDateLogs() {
        return ShadowLog.getLogsForTag("UpdateChecker").stream().filter(log -> log.msg.equals("已经是最新版本")).count();
    }

    private static TextView text(UpdateDialogFragment dialog, int id) {
        return (TextView) dialog.getDialog().findViewById(id);
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndRefusedForItsSignature() throws Exception {
        UpdateDialogFragment offer = check(appConfig("9.9.9", "修复已知问题", 0), true);

        assertEquals("最新版本：9.9.9", text(offer, R.id.latest_version_info).getText().toString());
        assertEquals("修复已知问题", text(offer, R.id.text_latest_update_info).getText().toString());
        assertEquals(View.VISIBLE, text(offer, R.id.button_cancel).getVisibility());

        // Confirming records a DownloadService start. The test builds that service and calls
        // onHandleIntent on this thread, then idles the looper so the completion handling runs.
        text(offer, R.id.button_confirm).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, download).create().get().onHandleIntent(download);
        shadowOf(Looper.getMainLooper()).idle();

        // The service saves to the app's external apk directory as huoniao.apk. The assertions
        // that follow show the progress dialog closed, no install activity started, and the
        // signature failure logged exactly once under DownloadReceiver.
        File apk = new File(activity.getExternalFilesDir("apk"), "huoniao.apk");
        assertArrayEquals(PACKAGE, Files.readAllBytes(apk.toPath()));
        assertFalse(progress.isShowing());
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        assertEquals(1, ShadowLog.getLogsForTag("DownloadReceiver").stream()
                .filter(log -> log.msg.contains("签名校验未通过")).count());
    }

    @Test
    public void forcedUpdateHidesCancelAndAnEmptyNoteIsHidden() throws Exception {
        // The same-version test shows the installed version is 1.0.0, so 1.0.1 is newer. Force 1
        // must remove the cancel button, and an empty note must hide its text view.
        UpdateDialogFragment offer = check(appConfig("1.0.1", "", 1), true);

        assertEquals(View.GONE, text(offer, R.id.button_cancel).getVisibility());
        assertEquals(View.GONE, text(offer, R.id.text_latest_update_info).getVisibility());
    }

    @Test
    public void sameVersionOrBadConfigOffersNothing() throws Exception {
        assertNull(check(appConfig("1.0.0", "", 0), false));
        // A config whose peisong object has no android entry must also end in the up-to-date log
        // rather than an offer.
        assertNull(check("{\"cfg_app_info\":{\"peisong\":{}}}", false));
    }

    @Test
    public void versionsCompareNumericallyPartByPart() {
        // The first argument is the offered version and the second the installed one. Parts
        // compare as numbers, so 10 beats 9 although "10" sorts before "9" as text. A missing
        // trailing part counts as equal, so 1.2 against 1.2.0 needs no update.
        assertTrue(UpdateChecker.isNeedUpdate("1.10", "1.9"));
        assertFalse(UpdateChecker.isNeedUpdate("1.2", "1.2.0"));
        assertFalse(UpdateChecker.isNeedUpdate("1.2.3", "1.2.3"));
        assertFalse(UpdateChecker.isNeedUpdate("1.9", "1.10"));
    }
}
