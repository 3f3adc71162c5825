// Stand-in for YImagePicker (com.ypx.imagepicker), written for this project.
package com.ypx.imagepicker.bean;

import android.net.Uri;

/** A picked image: path is a readable file (a copy in the app's cache dir), uri where it came from. */
public class ImageItem {
    public String path;
    private Uri uri;

    public ImageItem(String path, Uri uri) {
        this.path = path;
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }
}
