/*
 * Downloads a response body into a file named by the constructor and reports progress as it goes.
 * parseNetworkResponse delegates to saveFile. saveFile creates the target directory if needed and
 * copies the stream in 2048-byte chunks. After each chunk it posts the fraction written to
 * OkHttpUtils' delivery thread. Subclasses supply inProgress, and both onError overrides do
 * nothing.
 */
package com.privitro.http.callback;

import com.privitro.http.utils.OkHttpUtils;
import okhttp3.Call;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class FileCallback extends Callback<File> {
    private final String TAG = FileCallback.class.getSimpleName();
    private String destFileDir;
    private String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response) throws Exception {
        return saveFile(response);
    }

    public File saveFile(Response response) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            // contentLength is -1 when unknown, and the progress then stays 0.
            final long total = response.body().contentLength();
            long sum = 0;
            File dir = new File(this.destFileDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // An existing file with the same name is truncated and overwritten.
            File file = new File(dir, this.destFileName);
            fos = new FileOutputStream(file);
            while (true) {
                int len = is.read(buf);
                if (len == -1) {
                    break;
                }
                sum += len;
                fos.write(buf, 0, len);
                // A fresh copy of sum is taken per chunk, because the runnable needs a final value
                // while sum keeps changing. For example, with total 10000, the progress after 4096
                // bytes is 0.4096.
                final long finalSum = sum;
                // report progress on the delivery thread
                OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        FileCallback.this.inProgress(total > 0 ? (float) finalSum / total : 0f);
                    }
                });
            }
            fos.flush();
            return file;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    public abstract void inProgress(float progress);

    @Override
    public void onError(Call call, Response response, Exception e) {
    }

    @Override
    public void onError(Call call, Exception e) {
    }
}
