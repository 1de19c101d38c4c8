/*
 * Shows a dialog with the latest version and release note, built from an AppVersion and a force
 * flag that newInstance stores in the fragment arguments. onCreateDialog reads the arguments in
 * initData before initView builds the views, because the views use mAppVersion. Confirm closes the
 * dialog and starts DownloadService with a DownloadReceiver that shows its own progress dialog.
 * Cancel only closes the dialog and is hidden for forced updates. The back key and taps outside
 * the dialog cannot close it.
 */
package cn.calsaza.hncourierlibrary.nativeui.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.calsaza.hncourierlibrary.R;

/**
 * 版本更新通知框
 */
public class UpdateDialogFragment extends DialogFragment {
    private final String TAG = UpdateDialogFragment.class.getSimpleName();

    private Activity mActivity;

    public static final String EXTRA_APP_VERSION = "extra appVersion";

    public static final String EXTRA_IS_FORCE_UPDATE = "extra is force update";

    private AppVersion mAppVersion;

    private boolean mIsForceUpdate = false;//是否是强制更新

    public static UpdateDialogFragment newInstance(AppVersion appVersion, boolean isForceUpdate) {
        UpdateDialogFragment dialogFragment = new UpdateDialogFragment();
        Bundle args = new Bundle();
        // Kept in the arguments rather than in fields so the values come back when the system
        // re-creates the fragment.
        args.putParcelable(EXTRA_APP_VERSION, appVersion);
        args.putBoolean(EXTRA_IS_FORCE_UPDATE, isForceUpdate);
        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    public void show(Activity activity) {
        // Does nothing when the activity is null or finishing; setCancelable(false) stops the back
        // key from closing the dialog.
        if (activity == null || activity.isFinishing()) return;
        setCancelable(false);
        show(activity.getFragmentManager(), "UpdateDialogFragment");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // show throws IllegalStateException when the host's state has already been saved; catching
        // it means the dialog simply does not appear.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException ignored) {
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mActivity = getActivity();
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_fragment_update, null);
        // Must run before initView, which reads mAppVersion and mIsForceUpdate.
        initData();
        initView(view);
        AlertDialog alertDialog = new AlertDialog.Builder(mActivity).setView(view).create();
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle == null) return;
        mAppVersion = bundle.getParcelable(EXTRA_APP_VERSION);
        mIsForceUpdate = bundle.getBoolean(EXTRA_IS_FORCE_UPDATE, false);
    }

    private void initView(View v) {
        TextView updateInfoView = v.findViewById(R.id.text_latest_update_info);
        TextView versionView = v.findViewById(R.id.latest_version_info);
        TextView cancelButton = v.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView confirmButton = v.findViewById(R.id.button_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // downloadApk uses the mActivity captured in onCreateDialog rather than
                // getActivity, so it still has a context after dismiss.
                dismiss();
                downloadApk();
            }
        });
        // The version string is put into the format resource.
        versionView.setText(String.format(mActivity.getString(R.string.formatter_latest_version_info), mAppVersion.getVersionCode()));

        if (!TextUtils.isEmpty(mAppVersion.getUpdateNote()))
            updateInfoView.setText(mAppVersion.getUpdateNote());
        else
            updateInfoView.setVisibility(View.GONE);

        // In a forced update only confirm is left and the dialog cannot be cancelled, so starting
        // the download is the only way to leave it.
        if (mIsForceUpdate) {
            cancelButton.setVisibility(View.GONE);
        } else
            cancelButton.setVisibility(View.VISIBLE);
    }

    /**
     * 下载最新APP
     */
    public void downloadApk() {
        String downloadUrl = mAppVersion.getUpdateUrl();
        String destDir = mActivity.getExternalFilesDir("apk").getAbsolutePath() + "/";
        // Every download uses the same fixed file name in the app's "apk" external files folder,
        // so a new download replaces the previous file.
        String destPath = destDir + "huoniao.apk";
        // The new Handler is bound to the thread running this click handler, so the receiver's
        // callbacks and dialog updates run there.
        DownloadService.startDownload(mActivity, downloadUrl, destPath, new DownloadReceiver(new Handler(), mActivity));
    }
}
