// Stand-in for YImagePicker (com.ypx.imagepicker), written for this project.
package com.ypx.imagepicker.data;

/** Handed to presenter intercept hooks; this plain picker has no grid, so it never calls those hooks. */
public interface ICameraExecutor {
}
