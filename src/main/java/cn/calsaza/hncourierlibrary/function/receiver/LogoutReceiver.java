/*
 * Logs the user out locally by writing an empty push passport and clearing the saved user id
 * through AccountUtils.
 */
package cn.calsaza.hncourierlibrary.function.receiver;

import android.app.Activity;

import cn.calsaza.hncourierlibrary.function.command.base.Receiver;
import cn.calsaza.hncourierlibrary.function.util.AccountUtils;
import cn.calsaza.hncourierlibrary.function.util.SPUtils;

import com.umeng.socialize.UMAuthListener;

public class LogoutReceiver extends Receiver {
  public void logout(Activity mActivity, UMAuthListener umAuthListener) {
    SPUtils.pushString("pushPassport", "");
    AccountUtils.clearUserId(mActivity);
  }
}
