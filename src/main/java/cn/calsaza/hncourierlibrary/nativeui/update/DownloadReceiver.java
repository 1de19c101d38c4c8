/*
 * Receives progress bundles sent by DownloadService through this ResultReceiver and shows them in
 * a horizontal progress dialog that cannot be cancelled. When a bundle reports 100, it closes the
 * dialog, checks that the downloaded APK is signed with the same certificates as the installed
 * app, runs chmod 644 on the file and opens the system installer with a view intent. Only the
 * two-argument constructor sets the context and the dialog, and onReceiveResult uses both.
 */
package cn.calsaza.hncourierlibrary.nativeui.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 接收下载进度
 */
public class DownloadReceiver extends ResultReceiver {
    private final String TAG = DownloadReceiver.class.getSimpleName();

    /**
     * DownloadService uses this code and both keys; any other result code is ignored.
     */
    public static final int RESULT_CODE_DOWNLOAD_PROGRESS = 8344;//结果码
    public static final String KEY_DOWNLOAD_PROGRESS = "key download progress";
    public static final String KEY_APK_PATH = "key apk path";

    private ProgressDialog mUpdateProgressDialog;//更新框
    private Context mContext;

    public DownloadReceiver(Handler handler) {
        super(handler);
    }

    /**
     * The dialog appears as soon as the receiver is built, which happens in UpdateDialogFragment
     * before DownloadService.startDownload, with the Activity as the context.
     */
    public DownloadReceiver(Handler handler, Context context) {
        super(handler);
        mContext = context;
        mUpdateProgressDialog = new ProgressDialog(mContext);
        mUpdateProgressDialog.setMessage("正在下载");
        mUpdateProgressDialog.setIndeterminate(false);
        mUpdateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mUpdateProgressDialog.setCancelable(false);
        mUpdateProgressDialog.show();
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        // During the transfer the service sends 0 to 99, and it sends 100 once after the stream
        // ends, so the install steps below run once per download.
        if (resultCode == RESULT_CODE_DOWNLOAD_PROGRESS) {
            int progress = resultData.getInt(KEY_DOWNLOAD_PROGRESS);
            String apkPath = resultData.getString(KEY_APK_PATH);
            mUpdateProgressDialog.setProgress(progress);
            if (progress == 100) {
                mUpdateProgressDialog.dismiss();
                // A missing file or a signature mismatch stops here; the dialog is already closed
                // and the only trace is the log entry.
                if (!isSignedAsInstalledApp(apkPath)) {
                    Log.e(TAG, "安装失败, 安装包签名校验未通过");
                    return;
                }
                // The file mode is changed so the installer can read the file. waitFor blocks
                // until chmod exits, so the intent is not sent before the mode changes. Errors
                // from starting the process or the activity are logged and not rethrown.
                String command[] = {"chmod", "644", apkPath};
                try {
                    new ProcessBuilder(command).start().waitFor();
                    openInstallApk(apkPath);
                } catch (Exception e) {
                    Log.e(TAG, "安装失败, error=" + e.getMessage());
                }
            }
        }
    }

    /**
     * 校验安装包签名与当前应用一致
     *
     * @param apkPath apk路径
     * @return 签名是否一致
     */
    private boolean isSignedAsInstalledApp(String apkPath) {
        // A null path or a path that is not a regular file gives false before the package manager
        // is asked to parse it.
        if (apkPath == null || !new File(apkPath).isFile()) return false;
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null) return false;
            // The certificates are compared as sets, so order and duplicates do not matter:
            // archive {A} against installed {A} gives true, and {A,B} against {A} gives false.
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 安装apk
     *
     * @param apkPath apk路径
     */
    private void openInstallApk(String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file URI with the APK MIME type; FLAG_ACTIVITY_NEW_TASK allows the intent to start
        // from a context that is not an Activity.
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
