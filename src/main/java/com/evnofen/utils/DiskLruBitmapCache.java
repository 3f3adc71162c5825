/*
 * Gives Volley's ImageLoader a disk-backed ImageCache. URLs are hashed into DiskLruCache keys,
 * each bitmap is stored as one PNG value, and reads decode that file back. Both methods are
 * synchronized on the instance, so reads and writes do not run at the same time. If the cache
 * directory cannot be opened, every call quietly misses or does nothing.
 */
package com.evnofen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.toolbox.ImageLoader;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Volley ImageLoader 的磁盘图片缓存（DiskLruCache，目录 cache/bitmap，PNG 保存）
 */
public class DiskLruBitmapCache implements ImageLoader.ImageCache {
    /**
     * Stays null when open fails, and both methods check for that first.
     */
    private DiskLruCache mDiskCache;

    public DiskLruBitmapCache(Context context, int maxBytes) {
        try {
            // The app version is 1 and there is one value per entry, which is why streams are
            // always read and written at index 0.
            mDiskCache = DiskLruCache.open(new File(context.getCacheDir(), "bitmap"), 1, 1, maxBytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized Bitmap getBitmap(String url) {
        if (mDiskCache == null) {
            return null;
        }
        DiskLruCache.Snapshot snapshot = null;
        try {
            // A null snapshot means no entry exists for this URL's key, which is a cache miss.
            snapshot = mDiskCache.get(hashKey(url));
            if (snapshot == null) {
                return null;
            }
            InputStream in = snapshot.getInputStream(0);
            // decodeStream returns null for data it cannot decode, so a corrupt entry also reads
            // as a miss.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (snapshot != null) {
                // Closing the snapshot in finally releases the entry's stream on every path,
                // including the returns above.
                snapshot.close();
            }
        }
    }

    @Override
    public synchronized void putBitmap(String url, Bitmap bitmap) {
        if (mDiskCache == null || bitmap == null) {
            return;
        }
        DiskLruCache.Editor editor = null;
        try {
            // edit() returns null while another edit on the same key is open, and the write is
            // then skipped.
            editor = mDiskCache.edit(hashKey(url));
            if (editor == null) {
                return;
            }
            OutputStream out = editor.newOutputStream(0);
            // Quality 100 has no effect for PNG, which is always lossless.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            if (ok) {
                // The commit publishes the entry, and flush writes the journal so that the entry
                // survives a restart.
                editor.commit();
                mDiskCache.flush();
            } else {
                // Abort throws away the partial file when compression fails.
                editor.abort();
            }
        } catch (IOException e) {
            try {
                if (editor != null) {
                    editor.abort();
                }
            } catch (IOException ignored) {
            }
        }
    }

    // DiskLruCache 的键只能是 [a-z0-9_-]，用 MD5 十六进制
    private static String hashKey(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // This falls back to the hex of String.hashCode(), which also uses only [0-9a-f], but
            // different URLs can share it.
            return Integer.toHexString(url.hashCode());
        }
    }
}
