/*
 * Streams a URL to a file on a new thread using a blocking Retrofit call, reporting to the
 * listener as it goes. Every callback runs on that background thread, so a listener that touches
 * views must post to the main thread. Each call starts its own thread.
 */
package com.branelio.module_widget.request;

import com.branelio.module_widget.listener.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Downloads a file (the app update) to a local path on a background thread; the listener hears
 * start, progress in percent, then finish with the path or fail with the reason.
 */
public class DownloadUtil {

    public static void download(final String url, final String path, final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // onStart runs before the request, so it always comes before onFail or onFinish.
                listener.onStart();
                try {
                    Response<ResponseBody> response = RetrofitHelper.retrofit().create(RetrofitService.class).download(url).execute();
                    // A non-2xx reply or an empty body ends with onFail, and no file is created.
                    if (!response.isSuccessful() || response.body() == null) {
                        listener.onFail("HTTP " + response.code());
                        return;
                    }
                    ResponseBody body = response.body();
                    // contentLength is -1 when the size is unknown, and then no progress is
                    // reported.
                    long total = body.contentLength();
                    File file = new File(path);
                    // Creates any missing folders; mkdirs returns false when they already exist,
                    // and that result is ignored.
                    file.getParentFile().mkdirs();
                    // Try-with-resources closes both streams even when a read or write throws.
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long current = 0;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            current += read;
                            if (total > 0) {
                                // Multiplying before dividing keeps the integer result exact, and
                                // long math avoids overflow on large files: 4096 of 8192 bytes
                                // gives 4096*100/8192 = 50.
                                listener.onProgress((int) (current * 100 / total));
                            }
                        }
                    }
                    // Reached only after both streams are closed, so the file is complete when
                    // onFinish is called.
                    listener.onFinish(path);
                } catch (Exception e) {
                    // getMessage can be null, and a partly written file stays on disk if the copy
                    // failed midway.
                    listener.onFail(e.getMessage());
                }
            }
        }).start();
    }
}
