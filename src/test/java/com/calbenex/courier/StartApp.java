/*
 * Starts CourierServer on the base-IP port with a JSON data file and signs in a courier. It then
 * launches MainActivity and runs one poll of CheckNewOrderService by hand. Finally it prints the
 * loaded page, any new-order notice URL and any update offer. The server is stopped in finally, so
 * the port is freed even when a step throws.
 */
package com.calbenex.courier;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.calsaza.hncourierlibrary.function.util.AccountUtils;

import com.calbenex.courier.activity.MainActivity;
import com.calbenex.courier.activity.NewOrderNoticeDialogFragment;
import com.calbenex.courier.server.CourierServer;
import com.calbenex.courier.service.CheckNewOrderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The start: runs the app as Android would, in Robolectric, against the stand-in courier server
 * (stubs/server), and prints what the courier sees. It asserts nothing; the suite leaves it out.
 * -Dcourier.did picks the signed-in courier (1 by default), -Dcourier.data the server's data file.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The default data path is relative to the working directory, so running from elsewhere
        // needs -Dcourier.data.
        CourierServer server = CourierServer.start(CourierTestServer.port(),
                new File(System.getProperty("courier.data", "stubs/server/courier-data.json")));
        try {
            // Set before the activity is built, so the poll that MainActivity starts asks about
            // this courier. Integer.getInteger gives 1 when the property is absent or not a
            // number.
            AccountUtils.setAccount(app, Integer.getInteger("courier.did", 1));
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            System.out.println("页面: " + shadowOf(MainActivity.bwvContent).getLastLoadedUrl());

            // The system runs the polling service that MainActivity started; one poll is enough.
            Intent poll = shadowOf(app).getNextStartedService();
            // startCommand delivers the intent as the system would, with flags 0 and start id 1.
            // The fixed 2 s sleep is the only wait for the server's answer before the main looper
            // is idled.
            Robolectric.buildService(CheckNewOrderService.class, poll).create().startCommand(0, 1);
            Thread.sleep(2000);
            shadowOf(Looper.getMainLooper()).idle();

            DialogFragment notice = (DialogFragment) activity.getFragmentManager()
                    .findFragmentByTag("NewOrderNoticeDialogFragment");
            System.out.println(notice == null ? "新订单通知: 无"
                    : "新订单通知: " + notice.getArguments().getString(NewOrderNoticeDialogFragment.BUNDLE_URL));
            // Both fragments are looked up by tag after the idle. A missing update fragment is
            // printed as already up to date, and a hidden cancel button is printed as a forced
            // update.
            DialogFragment update = (DialogFragment) activity.getFragmentManager().findFragmentByTag("UpdateDialogFragment");
            if (update == null) {
                System.out.println("版本更新: 已经是最新版本");
            } else {
                View dialog = update.getDialog().getWindow().getDecorView();
                System.out.println("版本更新: " + text(dialog, cn.calsaza.hncourierlibrary.R.id.latest_version_info)
                        + " / " + text(dialog, cn.calsaza.hncourierlibrary.R.id.text_latest_update_info)
                        + (dialog.findViewById(cn.calsaza.hncourierlibrary.R.id.button_cancel).getVisibility() == View.VISIBLE
                        ? "" : " (强制更新)"));
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Throws if the id is missing from the dialog or is not a TextView.
     */
    private static String text(View dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
