/*
 * Robolectric tests of LocationReceiver's uploads: simulated GPS fixes are fed in, the mock server
 * records the requests, and report collects the paths uploaded for one fix. They check that a new
 * position yields three identical POSTs carrying uid, lng and lat, a small move yields none,
 * stopping ends uploads, and a missing passport starts nothing.
 */
package cn.calsaza.hncourierlibrary.function.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import cn.calsaza.hncourierlibrary.function.util.AccountUtils;

import com.calbenex.courier.CourierTestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class LocationReceiverTest {

    private Activity activity;
    private ShadowLocationManager locationManager;
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // Every request is answered with {"state":100}, and fine-location permission and an
        // enabled GPS provider are set before each test.
        server = CourierTestServer.use(CourierTestServer.answer(new MockResponse().setBody("{\"state\":100}")));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * Returns the request paths in arrival order; each must be a POST.
     */
    private List<String> report(double lat, double lng) throws InterruptedException {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // past the providers' update intervals
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The times are stamped after the clock jump, so the fix carries the advanced wall-clock
        // and elapsed times.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locationManager.simulateLocation(location);
        // Idling delivers the simulated fix to the listeners on the main looper before the server
        // is drained.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> uploads = new ArrayList<>();
        RecordedRequest request;
        // Draining stops at the first 500 ms gap, so an empty list means nothing arrived in that
        // window.
        while ((request = server.takeRequest(500, TimeUnit.MILLISECONDS)) != null) {
            assertEquals("POST", request.getMethod());
            uploads.add(request.getPath());
        }
        return uploads;
    }

    @Test
    public void eachProviderUploadsMovesOfMoreThanTenMetres() throws Exception {
        // The passport becomes the uid query value, courier-7 below.
        AccountUtils.setLocationPassport(activity, "courier-7");
        LocationReceiver receiver = LocationReceiver.getDefault();
        receiver.init(activity, 1000);
        receiver.uploadLocation(activity);
        // Lets main-looper work started by uploadLocation run before the first fix.
        shadowOf(Looper.getMainLooper()).idle();

        // Coordinates appear as given: report(30.5, 114.3) gives lat=30.5 and lng=114.3.
        String upload = "/include/ajax.php?service=waimai&action=updateCourierLocation&uid=courier-7&lng=114.3&lat=30.5";
        assertEquals(List.of(upload, upload, upload), report(30.5, 114.3));
        // about 5 m north: no provider uploads
        assertEquals(List.of(), report(30.500045, 114.3));
        upload = "/include/ajax.php?service=waimai&action=updateCourierLocation&uid=courier-7&lng=114.3&lat=30.6";
        // 0.1 degree of latitude is about 11 km, far past ten metres, so the uploads repeat.
        assertEquals(List.of(upload, upload, upload), report(30.6, 114.3));

        receiver.stopLocation(activity);
        // After stopLocation, even a move of about half a degree sends nothing.
        assertEquals(List.of(), report(31.0, 115.0));
    }

    @Test
    public void withoutPassportNoLocationIsStarted() throws Exception {
        AccountUtils.clearLocationPassport(activity);
        LocationReceiver receiver = LocationReceiver.getDefault();
        receiver.init(activity, 1000);
        receiver.uploadLocation(activity);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(), report(22.5, 113.9));
        // A second, shorter wait confirms that no late request slipped in after report's drain.
        assertNull(server.takeRequest(100, TimeUnit.MILLISECONDS));
    }
}
