/*
 * Asks HNClientFactory's Retrofit call for update info, turns the body into an AppVersion with
 * UpdateUtils, and passes it as a Message with what 1 to a Handler. The handler compares the
 * server version with the installed versionName using isNeedUpdate and, if the server version is
 * newer, shows UpdateDialogFragment with the force flag. When the network check fails, the request
 * fails or the server version is empty, nothing is shown and at most a log line is written.
 */
package cn.calsaza.hncourierlibrary.nativeui.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import cn.calsaza.hncourierlibrary.function.server.HNClientFactory;
import cn.calsaza.hncourierlibrary.function.util.CommonUtil;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 应用更新模块
 */
public class UpdateChecker {

    private static final String TAG = "UpdateChecker";


    private File apkFile;

    private Activity mActivity;
    private AlertDialog mUpdateApkDialog;
    private ProgressDialog mUpdateProgressDialog;
    private AppVersion mAppVersion;
    private Thread mCheckUpdateThread;

    public UpdateChecker(Activity mActivity) {
        this.mActivity = mActivity;
    }


    /**
     * 比较版本号的大小,前者大则返回true,否则返回false
     *
     * @param version1 最新版本号
     * @param version2 当前版本号
     * @return 是否需要升级
     */
    public static boolean isNeedUpdate(@NonNull String version1, @NonNull String version2) {
        // Splits both strings on dots and pads the shorter list with "0", so "1.2" equals "1.2.0".
        // Segments are compared as integers from the left and the first difference decides. For
        // example "1.10" against "1.9" gives 10>9, so true, and "2.0" against "2.0.1" becomes
        // 2.0.0, where 0<1 gives false. Equal versions give false, and a non-numeric segment
        // throws NumberFormatException.
        String[] versionArray1 = version1.split("\\.");
        String[] versionArray2 = version2.split("\\.");
        List<String> versionList1 = new ArrayList<>();
        versionList1.addAll(Arrays.asList(versionArray1));
        List<String> versionList2 = new ArrayList<>();
        versionList2.addAll(Arrays.asList(versionArray2));
        int size = Math.max(versionList1.size(), versionList2.size());
        if (versionList1.size() < size) {
            for (int i = versionList1.size(); i < size; i++) {
                versionList1.add("0");
            }
        }
        if (versionList2.size() < size) {
            for (int i = versionList2.size(); i < size; i++) {
                versionList2.add("0");
            }
        }
        for (int i = 0; i < size; i++) {
            int v1 = Integer.parseInt(versionList1.get(i));
            int v2 = Integer.parseInt(versionList2.get(i));
            if (v1 > v2) {
                return true;
            } else if (v1 < v2) {
                return false;
            }
        }
        return false;
    }

    /**
     * 检查版本更新信息
     */
    public void checkForUpdates() {
        // Returns with no log and no dialog when the network is unavailable.
        if (!CommonUtil.isNetworkOK(mActivity)) {
            return;
        }
        // The thread only enqueues the call and then ends; the request and its callbacks run
        // wherever Retrofit sends them, and the result reaches the UI only through handler.
        mCheckUpdateThread = new Thread() {
            @Override
            public void run() {
                new HNClientFactory().getUpdateInfo().enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (!response.isSuccessful()) {
                            Log.e(TAG, "get update info failed, error:" + new Error(response.message()).toString());
                            return;
                        }
                        // parseCourierJson always returns an object; after a parse error its
                        // version is null, which the handler treats as no update.
                        AppVersion appVersion = UpdateUtils.parseCourierJson(response.body().toString());
                        Message message = new Message();
                        // The handler acts only on what == 1.
                        message.what = 1;
                        message.obj = appVersion;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Log.e(TAG, "get update info failed, error:" + new Error(t).toString());
                    }
                });
            }
        };
        mCheckUpdateThread.start();
    }

    /**
     * The no-argument Handler is bound to the looper of the thread that constructs the
     * UpdateChecker, so building it on the main thread makes the dialog code run on the UI thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == 1) {
                mAppVersion = (AppVersion) msg.obj;
                try {
                    String currentVersionName = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
                    // A missing or empty server version, including after a parse failure, ends
                    // here with a log line.
                    if (TextUtils.isEmpty(mAppVersion.getVersionCode())) {
                        Log.e(TAG, "已经是最新版本");
                        return;
                    }
                    boolean isNeedUpdate = isNeedUpdate(mAppVersion.getVersionCode(), currentVersionName);
                    if (isNeedUpdate) {
                        // Both branches show the same dialog; the flag only decides whether the
                        // cancel button is hidden.
                        if (mAppVersion.isForceUpdate()) {
                            //强更新
                            UpdateDialogFragment.newInstance(mAppVersion, true).show(mActivity);
                        } else {
                            //普通更新
                            UpdateDialogFragment.newInstance(mAppVersion, false).show(mActivity);
                        }
                    } else
                        Log.e(TAG, "已经是最新版本");
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    };
}
