/*
 * Reports a file's size in bytes, giving 0 for a null path, a missing file or a directory.
 */
package com.evnofen.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 文件大小（字节），文件不存在时为 0
     */
    public static long getFileSize(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        // isFile() is false for directories and missing paths, so both give 0.
        return file.isFile() ? file.length() : 0;
    }
}
