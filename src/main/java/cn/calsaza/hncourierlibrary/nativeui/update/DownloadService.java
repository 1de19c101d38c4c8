/*
 * Downloads the "url" extra to the "dest" path on the IntentService worker thread, reading 64
 * bytes at a time and sending a progress bundle to the ResultReceiver stored in the "receiver"
 * extra. startDownload packs these three extras under the same keys that onHandleIntent reads.
 * After the streams are closed it sends a final progress of 100 with the same path, and
 * DownloadReceiver takes that as the signal to verify and install the file.
 */
package cn.calsaza.hncourierlibrary.nativeui.update;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * IntentService下载apk
 */
public class DownloadService extends IntentService {

    private final String TAG = DownloadService.class.getSimpleName();

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        String dest = intent.getStringExtra("dest");
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        InputStream input = null;
        OutputStream output = null;
        try {
            URL address = new URL(url);
            URLConnection conn = address.openConnection();
            // The identity encoding asks for an uncompressed body, so the Content-Length describes
            // the same bytes that are counted below.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.connect();
            // This is -1 when the server sends no length; the progress expression then reports 0.
            int lengthOfFile = conn.getContentLength();
            input = new BufferedInputStream(conn.getInputStream());
            // FileOutputStream overwrites any file already at dest.
            output = new FileOutputStream(dest);
            byte[] data = new byte[64];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                total += count;
                Bundle resultData = new Bundle();
                // Percent done: 3200 of 6400 bytes gives 50, and 0 while the length is unknown. It
                // is sent once per read, before that chunk is written, and stays below the 100 that
                // only the end sends.
                resultData.putInt(DownloadReceiver.KEY_DOWNLOAD_PROGRESS, lengthOfFile > 0 ? (int) Math.min(99, total * 100 / lengthOfFile) : 0);
                resultData.putString(DownloadReceiver.KEY_APK_PATH, dest);
                receiver.send(DownloadReceiver.RESULT_CODE_DOWNLOAD_PROGRESS, resultData);
                output.write(data, 0, count);
            }
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (output != null) output.close();
                if (input != null) input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // This runs after the finally block on every path, including a malformed URL or a failed
        // connection, because both are IOExceptions that are only printed above. The receiver then
        // checks the file at dest.
        Bundle resultData = new Bundle();
        resultData.putInt(DownloadReceiver.KEY_DOWNLOAD_PROGRESS, 100);
        resultData.putString(DownloadReceiver.KEY_APK_PATH, dest);
        receiver.send(DownloadReceiver.RESULT_CODE_DOWNLOAD_PROGRESS, resultData);
    }

    /**
     * 开启下载服务
     *
     * @param context  上下文
     * @param url      下载链接
     * @param dest     目标路径
     * @param receiver 通知
     */
    public static void startDownload(Context context, String url, String dest, ResultReceiver receiver) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("url", url);
        intent.putExtra("dest", dest);
        intent.putExtra("receiver", receiver);
        // IntentService queues these requests and handles them one at a time on its worker thread.
        context.startService(intent);
    }
}
