/*
 * Downloads an image over HTTP with 10-second connect and read timeouts and decodes it into a
 * Bitmap.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 按地址下载一张图片（阻塞，在后台线程调用）；失败时返回 null。 */
public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public Bitmap getBitmap(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try (InputStream in = conn.getInputStream()) {
                // decodeStream returns null for data that is not an image, so a null result can
                // also mean a bad response body.
                return BitmapFactory.decodeStream(in);
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            // Bad URLs, network errors and HTTP error status codes all give null, since
            // getInputStream throws on error codes.
            return null;
        }
    }

    public Bitmap loadBitmap(String url) {
        // Alias of getBitmap; it blocks in the same way.
        return getBitmap(url);
    }
}
