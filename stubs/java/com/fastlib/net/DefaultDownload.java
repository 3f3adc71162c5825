// Stand-in for the fastlib library (com.fastlib), written for this project from how the app calls it.
package com.fastlib.net;

import java.io.File;

/** Where a Request writes the response body. */
public class DefaultDownload {
    private final File mTarget;

    public DefaultDownload(File target) {
        mTarget = target;
    }

    public DefaultDownload(String path) {
        this(new File(path));
    }

    public File getTargetFile() {
        return mTarget;
    }
}
