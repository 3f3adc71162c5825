/*
 * Downloads a URL to the file its callback names. get().url(..).build() captures the URL, and
 * execute enqueues a request on one shared OkHttp client. The body is streamed to disk in 8 KB
 * chunks on OkHttp's thread, while progress, errors and completion are posted to the main thread,
 * each with id 0.
 */
package httputil;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import httpcallback.FileDownloadCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** 用 OkHttp 把一个地址下载成文件：get().url(..).build().execute(callback)。 */
public final class DownloadClient {
    /**
     * Shared by all downloads, so they use one connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private DownloadClient() {
    }

    public static Builder get() {
        return new Builder();
    }

    public static final class Builder {
        private String url;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Task build() {
            return new Task(url);
        }
    }

    public static final class Task {
        private final String url;

        Task(String url) {
            this.url = url;
        }

        public void execute(final FileDownloadCallback callback) {
            final Call call = CLIENT.newCall(new Request.Builder().url(url).build());
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call c, final IOException e) {
                    MAIN.post(() -> callback.onError(c, e, 0));
                }

                @Override
                public void onResponse(Call c, Response response) {
                    try {
                        // Non-2xx statuses become an IOException, so they reach onError the same
                        // way as read or write failures.
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        final File file = callback.target();
                        // Creates any missing parent folders before the file is opened.
                        file.getParentFile().mkdirs();
                        // This is -1 when the server sends no length.
                        final long total = response.body().contentLength();
                        long done = 0;
                        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                                done += n;
                                // The fraction done: 4096 of 16384 bytes gives 0.25, and with an
                                // unknown length it stays 0.
                                final float progress = total > 0 ? done / (float) total : 0f;
                                // Posted once per chunk, so a large file queues many progress
                                // messages.
                                MAIN.post(() -> callback.inProgress(progress, total, 0));
                            }
                        }
                        // Posted after the try block has closed both streams, so the file is fully
                        // written by then.
                        MAIN.post(() -> callback.onResponse(file, 0));
                    } catch (final IOException e) {
                        MAIN.post(() -> callback.onError(c, e, 0));
                    } finally {
                        // Closes the response on every path, whether the download succeeds or
                        // fails.
                        response.close();
                    }
                }
            });
        }
    }
}
