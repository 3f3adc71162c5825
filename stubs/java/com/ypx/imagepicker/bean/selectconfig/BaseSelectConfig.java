// Stand-in for YImagePicker (com.ypx.imagepicker), written for this project.
package com.ypx.imagepicker.bean.selectconfig;

import com.ypx.imagepicker.bean.MimeType;

import java.util.EnumSet;
import java.util.Set;

/** Settings of one pick. */
public class BaseSelectConfig {
    private int maxCount = 9;
    private int columnCount = 4;
    /**
     * Only JPEG and PNG: this stub's MimeType lacks the library's GIF and video types.
     */
    private Set<MimeType> mimeTypes = EnumSet.allOf(MimeType.class);
    private boolean preview = true;
    private boolean showCamera;

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public Set<MimeType> getMimeTypes() {
        return mimeTypes;
    }

    public void setMimeTypes(Set<MimeType> mimeTypes) {
        this.mimeTypes = mimeTypes;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }
}
