/*
 * Returns a file's length in bytes, or 0 for a null path or a missing file.
 */
package util;

import java.io.File;

/** 文件的字节数，不存在时为 0。 */
public final class FileSizeUtils {

    private FileSizeUtils() {
    }

    public static long getFileSize(String path) {
        return path == null ? 0 : new File(path).length();
    }
}
