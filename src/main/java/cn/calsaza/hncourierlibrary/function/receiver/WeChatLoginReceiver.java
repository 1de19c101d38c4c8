/*
 * Starts Umeng's WeChat login and user-info fetch for the activity and delivers the result or
 * failure to the given auth listener.
 */
package cn.calsaza.hncourierlibrary.function.receiver;

import android.app.Activity;

import cn.calsaza.hncourierlibrary.function.command.base.Receiver;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class WeChatLoginReceiver extends Receiver {
  public void login(Activity mActivity, UMAuthListener umAuthListener) {
    UMShareAPI.get(mActivity).getPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN, umAuthListener);
  }
}
