/*
 * Shows a new-order notice dialog and closes it either when the courier taps the detail view or
 * when an EventOnViewDetail arrives over EventBus. Closing the dialog by either path resets
 * CheckNewOrderService.isFindNewOrder, so the poller may announce the next order. The detail tap
 * also stops the alert sound and vibration. If the fragment was given a URL in its arguments, the
 * tap then loads it in MainActivity's web view.
 */
package com.calbenex.courier.activity;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.calsaza.hncourierlibrary.function.event.EventOnViewDetail;

import com.calbenex.courier.R;
import com.calbenex.courier.service.CheckNewOrderService;
import com.calbenex.courier.service.PushNoticeService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewOrderNoticeDialogFragment extends DialogFragment {

    private final String TAG = NewOrderNoticeDialogFragment.class.getSimpleName();

    private View mView;

    /**
     * Set by onViewDetail, so that a dismiss request arriving before the dialog is showing is
     * carried out later in onStart.
     */
    private boolean isDismissNewOrderNotice = false;

    private TextView mViewDetailTV;
    public static final String BUNDLE_URL = "bundle url";
    private String url;

    /**
     * Dismisses only a dialog that exists and is showing; otherwise it does nothing and leaves
     * isFindNewOrder untouched.
     */
    public void dismissNewOrderNotice() {
        if (getDialog() != null && getDialog().isShowing()) {
            getDialog().dismiss();
            CheckNewOrderService.isFindNewOrder = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistering in onDestroy, so the fragment receives
        // events for its whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it touches the dialog. If the dialog is not showing yet,
     * nothing is dismissed, and the flag makes onStart dismiss it once it is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewDetail(EventOnViewDetail event) {
        dismissNewOrderNotice();
        isDismissNewOrderNotice = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dialog_new_order_notice, null);

        initView(mView);

        getDialog().setCanceledOnTouchOutside(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setWindowAnimations(R.style.NewOrderNotice);

        // Expects the caller to have set arguments. BUNDLE_URL may be absent, which leaves url
        // null, and the tap then skips loading.
        url = (String) getArguments().get(BUNDLE_URL);

        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isDismissNewOrderNotice) {
            dismissNewOrderNotice();
        }
    }

    private void initView(View view) {
        mViewDetailTV = view.findViewById(R.id.tv_view_detail);
        mViewDetailTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is reset and the sound stopped before anything is loaded, so the poller
                // can raise a new notice afterwards.
                getDialog().dismiss();
                CheckNewOrderService.isFindNewOrder = false;
                PushNoticeService.closePlayNotice(getActivity()); //关闭接单提示

                //查看详情
                if (!TextUtils.isEmpty(url)) {
                    // The flag is cleared just before loadUrl, which replaces whatever the web
                    // view showed with the order page.
                    MainActivity.isLoadMainWeb = false;
                    MainActivity.bwvContent.loadUrl(url);
                }
            }
        });
    }

}
