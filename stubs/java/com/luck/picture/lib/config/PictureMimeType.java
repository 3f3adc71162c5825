// Stand-in for PictureSelector (com.luck.picture.lib), written for this project.
package com.luck.picture.lib.config;

/** Media kinds to pick; this picker picks images. */
public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }
}
