/*
 * Callback for one download: it names the target file, receives optional progress updates, and
 * ends with either an error or the finished file.
 */
package httpcallback;

import java.io.File;

import okhttp3.Call;

/** 下载到 dir/name 的回调（在主线程）：进度（0~1）、出错、完成时的文件。 */
public abstract class FileDownloadCallback {
    private final String dir;
    private final String name;

    public FileDownloadCallback(String dir, String name) {
        this.dir = dir;
        this.name = name;
    }

    /**
     * Builds a new File on each call from the fixed directory and name.
     */
    public File target() {
        return new File(dir, name);
    }

    public void inProgress(float progress, long total, int id) {
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(File response, int id);
}
