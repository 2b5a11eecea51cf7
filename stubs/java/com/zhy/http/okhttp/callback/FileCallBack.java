// Stand-in for the okhttputils library (com.zhy.http.okhttp), which no registry serves: saves the
// answer's body as destFileDir/destFileName, reporting the progress (0..1) on the main thread.
package com.zhy.http.okhttp.callback;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

public abstract class FileCallBack {

    private String destFileDir;
    private String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public abstract void inProgress(float progress, long total);

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(File response);

    /**
     * Runs on the download thread.
     */
    public File saveFile(Response response, Handler main) throws IOException {
        final long total = response.body().contentLength();
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        byte[] buf = new byte[8192];
        long sum = 0;
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            for (int len; (len = in.read(buf)) != -1; ) {
                out.write(buf, 0, len);
                sum += len;
                // With an unknown length, contentLength gives -1, so progress stays 0; otherwise
                // 4096 of 8192 bytes gives 0.5.
                final float progress = total > 0 ? sum * 1f / total : 0;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(progress, total);
                    }
                });
            }
        }
        return file;
    }
}
