// Small working replacement for the okhttputils library, which is not served: writes a successful response body
// to destFileDir/destFileName, reporting progress from 0 to 1; any other response is an error.
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " " + response.message());
        }
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        long total = response.body().contentLength();
        long written = 0;
        postProgress(mainHandler, 0, total);
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                if (total > 0) {
                    postProgress(mainHandler, (float) written / total, total);
                }
            }
        }
        if (total <= 0) {
            postProgress(mainHandler, 1, total);
        }
        return file;
    }

    private void postProgress(Handler mainHandler, final float progress, final long total) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                inProgress(progress, total);
            }
        });
    }
}
