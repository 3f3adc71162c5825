// Stand-in for YImagePicker (com.ypx.imagepicker), written for this project.
package com.ypx.imagepicker;

import android.app.Activity;

import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.util.Arrays;
import java.util.EnumSet;

/** Settings of a multi-image pick; pick() starts it. */
public class MultiPickerBuilder {
    private final IPickerPresenter presenter;
    private final BaseSelectConfig config = new BaseSelectConfig();

    MultiPickerBuilder(IPickerPresenter presenter) {
        this.presenter = presenter;
    }

    public MultiPickerBuilder setMaxCount(int maxCount) {
        config.setMaxCount(maxCount);
        return this;
    }

    /**
     * Stored only, like setPreview below: this picker opens no grid or preview page, whereas
     * YImagePicker lays its grid out in this many columns.
     */
    public MultiPickerBuilder setColumnCount(int columnCount) {
        config.setColumnCount(columnCount);
        return this;
    }

    public MultiPickerBuilder mimeTypes(MimeType... mimeTypes) {
        if (mimeTypes != null && mimeTypes.length > 0) {
            config.setMimeTypes(EnumSet.copyOf(Arrays.asList(mimeTypes)));
        }
        return this;
    }

    public MultiPickerBuilder setPreview(boolean preview) {
        config.setPreview(preview);
        return this;
    }

    public MultiPickerBuilder showCamera(boolean showCamera) {
        config.setShowCamera(showCamera);
        return this;
    }

    public void pick(Activity activity, OnImagePickCompleteListener listener) {
        ImagePickerActivity.start(activity,
                new ImagePickerActivity.Request(presenter, config, listener, false, null, false));
    }
}
