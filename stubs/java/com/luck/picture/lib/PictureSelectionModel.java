// Stand-in for PictureSelector (com.luck.picture.lib), written for this project.
package com.luck.picture.lib;

import android.app.Activity;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;

import java.util.ArrayList;
import java.util.List;

/**
 * One pick of images: the system gallery picker or camera (through the project's image-picker
 * stand-in, com.ypx.imagepicker), then the images as LocalMedia, or onCancel.
 */
public final class PictureSelectionModel {
    private final Activity activity;
    private final boolean camera;
    private int selectionMode = PictureConfig.MULTIPLE;

    PictureSelectionModel(Activity activity, boolean camera) {
        this.activity = activity;
        this.camera = camera;
    }

    public PictureSelectionModel selectionMode(int mode) {
        selectionMode = mode;
        return this;
    }

    /** Images are not drawn by this picker, so the engine is not used. */
    public PictureSelectionModel imageEngine(ImageEngine engine) {
        return this;
    }

    public void forResult(final OnResultCallbackListener<LocalMedia> listener) {
        OnImagePickCompleteListener2 done = new OnImagePickCompleteListener2() {
            @Override
            public void onImagePickComplete(ArrayList<ImageItem> items) {
                List<LocalMedia> result = new ArrayList<>();
                for (ImageItem item : items) {
                    result.add(new LocalMedia(item.getPath()));
                }
                listener.onResult(result);
            }

            @Override
            public void onPickFailed(PickerError error) {
                listener.onCancel();
            }
        };
        if (camera) {
            ImagePicker.takePhoto(activity, null, false, done);
        } else {
            ImagePicker.withMulti(null).setMaxCount(selectionMode == PictureConfig.SINGLE ? 1 : 9)
                    .mimeTypes(MimeType.JPEG, MimeType.PNG).pick(activity, done);
        }
    }
}
