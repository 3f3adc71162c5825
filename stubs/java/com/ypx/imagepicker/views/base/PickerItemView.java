// Stand-in for YImagePicker (com.ypx.imagepicker), written for this project.
package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.widget.FrameLayout;

/** A picker UI part; this plain picker (system chooser) shows none of them. */
public class PickerItemView extends FrameLayout {
    public PickerItemView(Context context) {
        super(context);
    }
}
