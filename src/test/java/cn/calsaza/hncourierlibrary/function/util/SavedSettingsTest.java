/*
 * Robolectric checks of stored settings and logging helpers. Cleared account values fall back to
 * their defaults, and each map provider keeps separate location data. An empty base IP is rejected
 * without losing the old one, and the log reader filters by tag.
 */
package cn.calsaza.hncourierlibrary.function.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.calsaza.hncourierlibrary.HNCourierInitial;

import com.calbenex.courier.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SavedSettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void accountValuesFallBackToTheirDefaultsWhenCleared() {
        AccountUtils.setAccount(context, 42);
        AccountUtils.setLocationPassport(context, "courier-7");
        AccountUtils.setOrderDetail(context, "{\"count\":1}");
        assertEquals(42, AccountUtils.getAccountUserId(context));

        AccountUtils.clearUserId(context);
        AccountUtils.clearLocationPassport(context);
        AccountUtils.clearOrderDetail(context);

        // Each getter has its own fallback value, so callers must compare against the right one.
        assertEquals(-1, AccountUtils.getAccountUserId(context));
        assertEquals("", AccountUtils.getLocationPassport(context));
        assertEquals("error", AccountUtils.getOrderDetail(context));
    }

    @Test
    public void eachMapProviderKeepsItsOwnLocation() {
        // Argument order is latitude then longitude: Baidu's latitude reads "1" and GaoDe's
        // longitude reads "6".
        LocationUtils.updateBaiduLocationInfo(context, "1", "2", "百度地址", "b", "p", "c", "d");
        LocationUtils.updateGoogleLocationInfo(context, "3", "4", "谷歌地址", "g", "p", "c", "d");
        LocationUtils.updateGaoDeLocationInfo(context, "5", "6", "高德地址", "a", "p", "c", "d");
        // The current map type is stored apart from the three providers' data.
        LocationUtils.setCurrentMapType(context, "amap");

        assertEquals("1", LocationUtils.getBaiduLatitude(context));
        assertEquals("谷歌地址", LocationUtils.getGoogleAddress(context));
        assertEquals("6", LocationUtils.getGaoDeLongitude(context));
        assertEquals("amap", LocationUtils.getCurrentMapType(context));
    }

    @Test
    public void emptyBaseIpIsRefusedAndTheSettingStays() {
        String baseIp = context.getString(R.string.base_ip);
        // A known value is set first, so the final check shows that the rejected calls left it
        // unchanged.
        HNCourierInitial.getSingleton().setBaseIP(baseIp);

        assertThrows(NullPointerException.class, () -> HNCourierInitial.getSingleton().setBaseIP(null));
        assertThrows(NullPointerException.class, () -> HNCourierInitial.getSingleton().setBaseIP(""));
        assertEquals(baseIp, HNCourierInitial.getSingleton().getBaseIP());
    }

    @Test
    public void logReaderReturnsOnlyTheAskedTags() {
        // Logger.i writes under the tag Logger, as the expected "I/Logger: " prefix shows, and
        // each line ends in a newline.
        Logger.i("courier log line 17");
        // A line under another tag checks that getLog leaves it out.
        android.util.Log.i("Other", "not asked for");

        String log = LogCatUtil.getLog();

        assertTrue(log, log.contains("I/Logger: courier log line 17\n"));
        assertFalse(log, log.contains("not asked for"));
    }
}
