/*
 * Robolectric tests of GoogleMapActivity, which opens from a JSON address. The title shows the
 * address name, and the map centres on its coordinates at zoom 14 with one marker. Tapping the
 * marker either offers navigation through installed map apps or asks for one, and missing data
 * shows an error and closes. Installed packages are faked through the shadow PackageManager, so
 * the app picker can be controlled.
 */
package cn.calsaza.hncourierlibrary.nativeui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calsaza.hncourierlibrary.R;
import cn.calsaza.hncourierlibrary.nativeui.map.widget.MapDialogFragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoogleMapActivityTest {

    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Captures the intent that the static open starts from caller, builds the activity with it,
     * and idles the main looper so that posted map work finishes.
     */
    private GoogleMapActivity open(String json) {
        GoogleMapActivity.open(caller, json);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        GoogleMapActivity map = Robolectric.buildActivity(GoogleMapActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return map;
    }

    /**
     * Registers a fake installed package so that installed-app checks see it.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static ImageView marker(GoogleMapActivity map) {
        // Asserts that the MapView holds exactly one child, the marker image.
        MapView mapView = map.findViewById(R.id.google_mapView);
        assertEquals(1, mapView.getChildCount());
        return (ImageView) mapView.getChildAt(0);
    }

    @Test
    public void addressIsShownAndRoutedByTheInstalledMapApp() {
        // Only this one map package is installed, and the sheet is expected to show only the
        // tv_gaode option.
        install("com.autonavi.minimap");
        String[][] addresses = {{"人民广场", "黄浦区人民大道120号", "31.2304", "121.4737"},
                {"中关村", "海淀区中关村大街1号", "39.9834", "116.3162"}};
        // Two addresses show that the values are carried through rather than fixed.
        for (String[] address : addresses) {
            GoogleMapActivity map = open("{\"addrTitle\":\"" + address[0] + "\",\"addrDetail\":\"" + address[1]
                    + "\",\"lat\":\"" + address[2] + "\",\"lng\":\"" + address[3] + "\"}");

            assertEquals(address[0], ((TextView) map.findViewById(R.id.tv_title)).getText().toString());
            CameraUpdate[] camera = new CameraUpdate[1];
            ((MapView) map.findViewById(R.id.google_mapView)).getMapAsync(googleMap -> camera[0] = googleMap.getCamera());
            // getMapAsync's callback runs only once the looper idles, so camera[0] is filled from
            // here on.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Double.parseDouble(address[2]), camera[0].target.latitude, 1e-9);
            assertEquals(Double.parseDouble(address[3]), camera[0].target.longitude, 1e-9);
            assertEquals(14f, camera[0].zoom, 0f);
            // A positive bitmap width shows that a real marker image was set on the view.
            assertTrue(((BitmapDrawable) marker(map).getDrawable()).getBitmap().getWidth() > 0);

            marker(map).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The navigation sheet is found by the tag MapDialogFragment and inspected through its
            // dialog's decor view.
            MapDialogFragment dialog = (MapDialogFragment) map.getFragmentManager().findFragmentByTag("MapDialogFragment");
            View sheet = dialog.getDialog().getWindow().getDecorView();
            assertEquals("导航到：" + address[0], ((TextView) sheet.findViewById(R.id.tv_map_title)).getText().toString());
            assertEquals(View.GONE, sheet.findViewById(R.id.tv_baidu).getVisibility());
            assertEquals(View.GONE, sheet.findViewById(R.id.tv_google).getVisibility());
            assertEquals(View.VISIBLE, sheet.findViewById(R.id.tv_gaode).getVisibility());

            sheet.findViewById(R.id.tv_gaode).performClick();
            String route = shadowOf(map).getNextStartedActivity().getData().toString();
            // The route must use the amapuri route-planning URI with the raw lat and lng and a
            // Uri.encode'd name; since both addresses are checked, encoding must hold for Chinese
            // names.
            assertTrue(route, route.startsWith("amapuri://route/plan/?"));
            assertTrue(route, route.contains("&dlat=" + address[2] + "&dlon=" + address[3] + "&dname=" + Uri.encode(address[0])));

            map.findViewById(R.id.iv_back).performClick();
            assertTrue(map.isFinishing());
        }
    }

    @Test
    public void withoutMapAppTheMarkerAsksForOne() {
        // No map package is installed in this test, so the marker has no app to offer.
        GoogleMapActivity map = open("{\"addrTitle\":\"仓库\",\"addrDetail\":\"一号门\",\"lat\":\"30.5\",\"lng\":\"114.3\"}");

        marker(map).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请先下载百度/高德/谷歌地图！", ShadowToast.getTextOfLatestToast());
        assertNull(map.getFragmentManager().findFragmentByTag("MapDialogFragment"));
    }

    @Test
    public void missingOrEmptyDataShowsErrorAndCloses() {
        // Both null and empty JSON count as missing data.
        for (String json : new String[]{null, ""}) {
            GoogleMapActivity map = open(json);

            // The error toast uses the activity's alert_data_error string, and the activity
            // finishes instead of showing an empty map.
            assertEquals(map.getString(R.string.alert_data_error), ShadowToast.getTextOfLatestToast());
            assertTrue(map.isFinishing());
        }
    }
}
