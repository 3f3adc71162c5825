// Stand-in for YImagePicker (com.ypx.imagepicker), written for this project.
package com.ypx.imagepicker.bean;

/** Image types a pick may return. */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png");

    private final String mimeType;

    MimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return mimeType;
    }
}
