/*
 * Downloads an image URL into the public Pictures directory. downPic runs download on a new thread
 * and posts the resulting path to the main thread. download returns a path only after the whole
 * body has been written. It returns null on any failure, and the callback is then never called.
 */
package com.evnofen.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载网络图片到系统相册目录（Pictures）。下载在后台线程进行，成功后在主线程回调文件路径，
 * 由调用方把文件登记到 MediaStore 并通知扫描。失败时只记日志，不回调。
 */
public class DownPicUtil {
    private static final String TAG = "DownPicUtil";

    public interface DownFinishListener {
        void getDownPath(String s);
    }

    public static void downPic(final String url, final DownFinishListener listener) {
        // The handler is bound to the main looper and not to the calling thread, so downPic can be
        // called from any thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This runs off the main thread because it does network and file I/O.
                final String path = download(url);
                if (path != null && listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.getDownPath(path);
                        }
                    });
                }
            }
        }).start();
    }

    private static String download(String url) {
        HttpURLConnection conn = null;
        try {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // The directory is created if needed, and the download stops when it cannot be made.
            if (!dir.exists() && !dir.mkdirs()) {
                Log.e(TAG, "cannot create " + dir);
                return null;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            // The connect timeout is 15 s and the read timeout is 30 s. Reaching either throws,
            // and the catch below returns null.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status other than 200, including redirects that HttpURLConnection does not
            // follow, counts as failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "download " + url + ": HTTP " + conn.getResponseCode());
                return null;
            }
            String type = conn.getContentType();
            // The extension is chosen from the Content-Type. "image/png" gives .png and
            // "image/gif" gives .gif; any other type, or a missing one, gives .jpg.
            String ext = type != null && type.contains("png") ? ".png" : type != null && type.contains("gif") ? ".gif" : ".jpg";
            // The current time in milliseconds names the file, so two downloads in the same
            // millisecond would use the same name.
            File file = new File(dir, System.currentTimeMillis() + ext);
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                // Both streams are closed whether or not the copy fails.
                out.close();
                in.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "download " + url + ": " + e);
            return null;
        } finally {
            // The connection is released on every path.
            if (conn != null)
                conn.disconnect();
        }
    }
}
