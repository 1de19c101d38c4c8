/*
 * Robolectric checks of several receivers' side effects. Third-party sign-in reports every
 * platform as refused, and sharing starts a chooser around an ACTION_SEND intent. Logout blanks
 * the stored push passport and user id, and badge updates reach the launcher as a broadcast.
 */
package cn.calsaza.hncourierlibrary.function.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.calsaza.hncourierlibrary.business.Constant;
import cn.calsaza.hncourierlibrary.function.util.AccountUtils;
import cn.calsaza.hncourierlibrary.function.util.SPUtils;

import com.github.arturogutierrez.Badges;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void signInIsNotAvailableForAnyPlatform() {
        List<SHARE_MEDIA> refused = new ArrayList<>();
        // The list is checked right after these calls, so each login receiver must report its
        // platform to the callback before returning; the order QQ, SINA, WEIXIN follows the calls.
        new QQLoginReceiver().login(activity, (platform, t) -> refused.add(platform));
        new WeiboLoginReceiver().login(activity, (platform, t) -> refused.add(platform));
        new WeChatLoginReceiver().login(activity, (platform, t) -> refused.add(platform));

        assertEquals(List.of(SHARE_MEDIA.QQ, SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN), refused);
    }

    /**
     * Unwraps a chooser and returns the ACTION_SEND intent held in its EXTRA_INTENT.
     */
    private Intent sharedThrough(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void shareSendsTheLinkWithTitleOrElseTheImage() {
        UMengShareReceiver receiver = new UMengShareReceiver();
        // A non-blank title with an empty image path selects the link form, where the text joins
        // description and URL with a newline.
        receiver.shareUmeng(activity, "今日订单", "共12单", "http://127.0.0.1:18765/share/1", "", null);
        Intent link = sharedThrough(shadowOf(activity).getNextStartedActivity());
        assertEquals("今日订单", link.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("共12单\nhttp://127.0.0.1:18765/share/1", link.getStringExtra(Intent.EXTRA_TEXT));

        // A blank title of one space drops the subject, and a non-empty image path takes the URL's
        // place in the text.
        receiver.shareUmeng(activity, " ", "收入截图", "http://127.0.0.1:18765/share/2", "/sdcard/income.png", null);
        Intent image = sharedThrough(shadowOf(activity).getNextStartedActivity());
        assertNull(image.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("收入截图\n/sdcard/income.png", image.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void logoutEmptiesPushPassportAndUserId() {
        SPUtils.init(activity);
        // pushString writes to the same HN_SETTING file that is read back below.
        SPUtils.pushString("pushPassport", "push-123");
        AccountUtils.setAccount(activity, 42);

        new LogoutReceiver().logout(activity, null);

        // The key is expected to be kept with an empty value; a removed key would return the null
        // default.
        assertEquals("", activity.getSharedPreferences(Constant.HN_SETTING, Context.MODE_PRIVATE)
                .getString("pushPassport", null));
        assertEquals(-1, AccountUtils.getAccountUserId(activity));
    }

    @Test
    public void badgeValueIsBroadcastToTheLauncher() {
        // The count is passed as the string "5" and must arrive as the int extra 5.
        new BadgeReceiver().updateBadgeValue(activity, "5");

        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        assertFalse(broadcasts.isEmpty());
        // Takes the last broadcast, since the badge intent is the most recent one sent.
        Intent badge = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Badges.ACTION_BADGE_COUNT_UPDATE, badge.getAction());
        assertEquals(5, badge.getIntExtra("badge_count", 0));
        assertEquals(activity.getPackageName(), badge.getStringExtra("badge_count_package_name"));
        assertTrue(badge.getStringExtra("badge_count_class_name").endsWith("MainActivity"));
    }
}
