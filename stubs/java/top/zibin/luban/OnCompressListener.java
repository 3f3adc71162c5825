// Stand-in for Luban (top.zibin.luban), written for this project.
package top.zibin.luban;

import java.io.File;

/** Progress of Builder.launch(), called on the main thread. */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
