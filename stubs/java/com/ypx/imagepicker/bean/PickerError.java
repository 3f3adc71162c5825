// Stand-in for YImagePicker (com.ypx.imagepicker), written for this project.
package com.ypx.imagepicker.bean;

/** Why a pick ended without images. */
public enum PickerError {
    CANCEL("取消选择"),
    MEDIA_NOT_FOUND("未获取到图片");

    private final String message;

    PickerError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
