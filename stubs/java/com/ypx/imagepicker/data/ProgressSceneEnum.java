// Stand-in for YImagePicker (com.ypx.imagepicker), written for this project.
package com.ypx.imagepicker.data;

/** What a progress dialog is shown for. */
public enum ProgressSceneEnum {
    crop
}
