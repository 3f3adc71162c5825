// Stand-in for YImagePicker (com.ypx.imagepicker), written for this project.
package com.ypx.imagepicker;

import android.app.Activity;

import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

/**
 * A plain image picker: pick() opens the system content chooser (with the camera offered beside it
 * when showCamera is set), takePhoto() the system camera; both through ImagePickerActivity, which
 * the app's manifest declares. Results are copied into cache/picker and handed over as ImageItems.
 */
public final class ImagePicker {
    private ImagePicker() {
    }

    public static MultiPickerBuilder withMulti(IPickerPresenter presenter) {
        return new MultiPickerBuilder(presenter);
    }

    /**
     * Takes one photo with the system camera. imageName names the file (null: a time stamp);
     * isCopyInDCIM also adds the photo to the device's picture gallery.
     */
    public static void takePhoto(Activity activity, String imageName, boolean isCopyInDCIM,
                                 OnImagePickCompleteListener listener) {
        ImagePickerActivity.start(activity,
                new ImagePickerActivity.Request(null, null, listener, true, imageName, isCopyInDCIM));
    }
}
