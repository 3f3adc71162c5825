// Stand-in for YImagePicker (com.ypx.imagepicker), written for this project.
package com.ypx.imagepicker.views.wx;

import android.content.Context;

import com.ypx.imagepicker.views.base.PickerItemView;

/** The default grid item view. */
public class WXItemView extends PickerItemView {
    public WXItemView(Context context) {
        super(context);
    }
}
