/*
 * Reads a whole asset file into memory through a 4 KB buffer and decodes it as UTF-8. If the file
 * cannot be opened or read, it logs the error and returns null.
 */
package com.evnofen.agent;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具：读取 assets 下的文本文件
 */
public class FileUtil {

    /**
     * 以 UTF-8 读取 assets 中的文件全文，读取失败返回 null
     */
    public static String readAssets(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding happens only after every byte has been collected, so a multi-byte character
            // split across two buffer reads still comes out whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e("FileUtil", "readAssets " + fileName + ": " + e);
            return null;
        } finally {
            // in stays null when open fails, hence the guard. Errors on close are ignored, since
            // the result has already been produced or the failure already reported.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
