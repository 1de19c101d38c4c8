/*
 * Plays an alert sound for a named order event and vibrates up to three times. The player and
 * vibrator are static so that closePlayNotice can stop them from another thread. Each request
 * takes the class lock, drops itself if a sound is already playing, and creates and starts the
 * player. It then vibrates outside the lock. "newfenpeiorder" and "paotuidaiqiang" loop until
 * closePlayNotice runs, while "peisongordercancel" plays once and stops itself after the
 * vibrations. Any other name does nothing.
 */
package com.calbenex.courier.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.support.annotation.Nullable;

import cn.calsaza.hncourierlibrary.function.util.AccountUtils;

import com.calbenex.courier.R;

/**
 * 推送消息提示音
 */
public class PushNoticeService extends IntentService {

    public static final String TAG = "PushNoticeService";

    public static final String ACTION_NEW_ORDER = "action new order";
    public static final String ACTION_ORDER_CANCEL = "action order cancel";
    public static final String ACTION_ORDER_PAOTUI = "action order paotui";

    /**
     * The player, vibrator and flags are static so closePlayNotice, called from the UI, can stop
     * what the service started. Both sides change them under the class lock.
     */
    private static Vibrator vibrator;//震动

    /**
     * True from the moment a sound starts until closePlayNotice runs; while it is true, every new
     * request is ignored.
     */
    public static boolean isPlayNoticeSound = false;

    /**
     * Volatile so that the shake loop on the worker thread sees closePlayNotice's write without
     * holding the lock.
     */
    private static volatile boolean isStopShake;//是否停止震动

    public static final String EXTRA_MUSIC = "music";//提示音

    private static MediaPlayer mediaPlayer;

    public static int musicPlayNum;

    public PushNoticeService() {
        super("PushNoticeService");
    }

    /**
     * 开启声音提示
     */
    public static void startNoticeService(Context context, String music) {
        // Intents are handled one at a time on the worker thread, so a request waits while an
        // earlier one is still inside shake.
        Intent intent = new Intent(context, PushNoticeService.class);
        intent.putExtra(EXTRA_MUSIC, music);
        context.startService(intent);
    }

    /**
     * 关闭声音提醒与震动
     */
    public static synchronized void closePlayNotice(Context context) {
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(false);
            mediaPlayer.stop();
            mediaPlayer.release();
            // Nulling the field after release lets a later call skip this block, so a released
            // player is never stopped again.
            mediaPlayer = null;
        }
        isPlayNoticeSound = false;
        isStopShake = true;
        if (vibrator != null) {
            vibrator.cancel();
        }
        // Also clears the stored order detail, so stopping the alert discards the saved order
        // info.
        AccountUtils.clearOrderDetail(context);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        String music = intent.getStringExtra(EXTRA_MUSIC);

        if ("newfenpeiorder".equals(music)) {
            synchronized (PushNoticeService.class) {
                if (isPlayNoticeSound) {
                    return;
                }

                isStopShake = false;
                isPlayNoticeSound = true;

                // musicResource is reached only with one of the three names it maps, so it never
                // returns -1 here.
                mediaPlayer = MediaPlayer.create(getApplicationContext(), musicResource(music));
                vibrator = (Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE);
                mediaPlayer.start();
                mediaPlayer.setLooping(true); //循环播放
            }

            // Called outside the synchronized block so that closePlayNotice can take the lock and
            // set isStopShake while this loop runs.
            shake();

        } else if ("peisongordercancel".equals(music)) {
            synchronized (PushNoticeService.class) {
                //订单取消。只播放一次提示音。
                if (isPlayNoticeSound) {
                    return;
                }

                isStopShake = false;
                isPlayNoticeSound = true;

                mediaPlayer = MediaPlayer.create(getApplicationContext(), musicResource(music));
                vibrator = (Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE);
                mediaPlayer.start();
            }

            // With three vibrations this takes about 6 s. The following closePlayNotice therefore
            // cuts the one-shot sound off if it is longer than that.
            shake();

            //停止播放声音
            closePlayNotice(getApplicationContext());
        } else if ("paotuidaiqiang".equals(music)) {
            synchronized (PushNoticeService.class) {
                if (isPlayNoticeSound) {
                    return;
                }

                isStopShake = false;
                isPlayNoticeSound = true;

                mediaPlayer = MediaPlayer.create(getApplicationContext(), musicResource(music));
                vibrator = (Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE);
                mediaPlayer.start();
                mediaPlayer.setLooping(true); //循环播放
            }

            shake();
        }
    }

    private void shake() {
        //最多震动3次，每2s一次
        for (int i = 0; (i < 3) && !isStopShake; i++) {
            // isStopShake is checked before each vibration, so closePlayNotice ends the loop at
            // the next round, but a sleep already started still runs its 2 s.
            vibrator.vibrate(1000);// 震动一次，1秒
            try {
                Thread.sleep(1000 * 2);//间隔2s
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 提示音资源
     */
    private int musicResource(String music) {
        // Maps each known name to its raw resource; an unknown name gives -1.
        if ("newfenpeiorder".equals(music)) {
            return R.raw.newfenpeiorder;
        } else if ("peisongordercancel".equals(music)) {
            return R.raw.peisongordercancel;
        } else if ("paotuidaiqiang".equals(music)) {
            return R.raw.paotuidaiqiang;
        }
        return -1;
    }
}
