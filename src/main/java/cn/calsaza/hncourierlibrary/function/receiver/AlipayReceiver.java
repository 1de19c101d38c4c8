/*
 * Starts a new thread for each call, runs an Alipay PayTask for the order string there, and hands
 * the SDK's result string to the listener through runOnUiThread.
 */
package cn.calsaza.hncourierlibrary.function.receiver;

import android.app.Activity;

import cn.calsaza.hncourierlibrary.function.command.base.Receiver;
import cn.calsaza.hncourierlibrary.function.listener.ResultListener;

import com.alipay.sdk.app.PayTask;

public class AlipayReceiver extends Receiver {
  /**
   * PayTask blocks, so it runs off the main thread; the result comes back on the main thread.
   */
  public void pay(final Activity mActivity, final String orderInfo, final ResultListener<String> listener) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        // mActivity both builds the PayTask and posts the result back, so it must be non-null.
        final String result = new PayTask(mActivity).pay(orderInfo, true);
        mActivity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            listener.onResult(result);
          }
        });
      }
    }).start();
  }
}
