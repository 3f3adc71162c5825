// Stand-in for YImagePicker (com.ypx.imagepicker), written for this project.
package com.ypx.imagepicker.adapter;

/** The picker grid's adapter type, handed to presenters; this plain picker shows no grid, so it stays null there. */
public class PickerItemAdapter {
}
