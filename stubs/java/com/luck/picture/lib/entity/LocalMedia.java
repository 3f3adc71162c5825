// Stand-in for PictureSelector (com.luck.picture.lib), written for this project.
package com.luck.picture.lib.entity;

/** A picked image, as a file on this device. */
public class LocalMedia {
    private final String realPath;

    public LocalMedia(String realPath) {
        this.realPath = realPath;
    }

    public String getRealPath() {
        return realPath;
    }
}
