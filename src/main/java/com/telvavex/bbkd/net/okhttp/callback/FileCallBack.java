/*
 * Streams a response body into a file from the background parse step. After each chunk is written,
 * it posts the progress so far to the main thread.
 */
package com.telvavex.bbkd.net.okhttp.callback;

import com.telvavex.bbkd.net.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

/**
 * Saves the body as destFileDir/destFileName (the folder is made if missing), reporting
 * inProgress on the main thread as it goes.
 */
public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws IOException {
        // contentLength() is -1 when the length is unknown, which is why the progress below falls
        // back to 0.
        final long total = response.body().contentLength();
        File dir = new File(destFileDir);
        // The result of mkdirs is ignored. If the folder cannot be made, the FileOutputStream
        // below throws instead.
        dir.mkdirs();
        File file = new File(dir, destFileName);
        InputStream in = response.body().byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            long sum = 0;
            for (int len; (len = in.read(buf)) != -1; ) {
                out.write(buf, 0, len);
                sum += len;
                // For example, 4096 of 16384 bytes gives 0.25. The value is held in a final local,
                // so each posted Runnable reports its own chunk's figure.
                final float progress = total > 0 ? sum * 1.0f / total : 0;
                OkHttpUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(progress, total, id);
                    }
                });
            }
            out.flush();
        } finally {
            // Both streams are closed even when a read or write throws. The exception then reaches
            // RequestCall, which reports it through onError.
            out.close();
            in.close();
        }
        return file;
    }
}
