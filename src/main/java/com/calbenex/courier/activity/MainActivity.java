/*
 * Shows the courier web page in one BridgeWebView and wires native services around it. onCreate
 * sets the base IP and preferences, then loads the page. It hands an AlipayStore this activity,
 * the view, a new Control and itself as StatusListener, then subscribes to EventBus and starts the
 * new-order and update checks. New-order events open a notice dialog, and Back returns to the
 * courier page before leaving.
 */
package com.calbenex.courier.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import cn.calsaza.hncourierlibrary.HNCourierInitial;
import cn.calsaza.hncourierlibrary.business.Constant;
import cn.calsaza.hncourierlibrary.business.actions.AlipayAction;
import cn.calsaza.hncourierlibrary.business.store.AlipayStore;
import cn.calsaza.hncourierlibrary.function.command.base.Control;
import cn.calsaza.hncourierlibrary.function.event.EventOnCheckNewOrder;
import cn.calsaza.hncourierlibrary.function.listener.StatusListener;
import cn.calsaza.hncourierlibrary.function.util.SPUtils;
import cn.calsaza.hncourierlibrary.nativeui.update.UpdateChecker;
import cn.calsaza.hncourierlibrary.uiplatform.webview.BridgeWebView;

import com.calbenex.courier.R;
import com.calbenex.courier.service.CheckNewOrderService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面：显示配送员页面，检查新订单与版本更新
 */
public class MainActivity extends Activity implements StatusListener {

    public static BridgeWebView bwvContent;

    /**
     * False while a page other than the courier page is shown.
     */
    public static boolean isLoadMainWeb = false;

    private ProgressDialog mBusyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before API or Constant is first read.
        HNCourierInitial.getSingleton().setBaseIP(getString(R.string.base_ip));
        SPUtils.init(this);

        bwvContent = new BridgeWebView(this);
        setContentView(bwvContent);
        bwvContent.loadUrl(Constant.HTML_HN_COURIER);
        // Set with every load of the courier page here; onBackPressed depends on it.
        isLoadMainWeb = true;

        AlipayStore alipayStore = new AlipayStore();
        // init comes before onAction, as Store requires. Passing this lets the store's start and
        // end show and hide the busy dialog.
        alipayStore.init(this, bwvContent, new Control(), this);
        alipayStore.onAction(new AlipayAction("type_alipay_pay"));

        // It is unregistered in onDestroy, before super, so the bus stops holding this activity
        // once it is destroyed.
        EventBus.getDefault().register(this);

        new CheckNewOrderService().startCheckNewOrder(this);
        new UpdateChecker(this).checkForUpdates();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN delivery is required because the handler shows a DialogFragment. Each event shows a new
     * notice with its url under BUNDLE_URL.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckNewOrder(EventOnCheckNewOrder event) {
        NewOrderNoticeDialogFragment notice = new NewOrderNoticeDialogFragment();
        Bundle args = new Bundle();
        args.putString(NewOrderNoticeDialogFragment.BUNDLE_URL, event.getUrl());
        notice.setArguments(args);
        notice.show(getFragmentManager(), "NewOrderNoticeDialogFragment");
    }

    @Override
    public void onBackPressed() {
        // On another page, Back reloads the courier page. On the courier page it falls through to
        // the default, which finishes the activity.
        if (!isLoadMainWeb) {
            bwvContent.loadUrl(Constant.HTML_HN_COURIER);
            isLoadMainWeb = true;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void start() {
        // The dialog is created once and reused; it cannot be cancelled, so only end can close it.
        if (mBusyDialog == null) {
            mBusyDialog = new ProgressDialog(this);
            mBusyDialog.setMessage("请稍候");
            mBusyDialog.setCancelable(false);
        }
        mBusyDialog.show();
    }

    @Override
    public void end() {
        if (mBusyDialog != null) {
            mBusyDialog.dismiss();
        }
    }
}
