// Stand-in for PictureSelector (com.luck.picture.lib), written for this project.
package com.luck.picture.lib.listener;

import java.util.List;

/** The picked media, or a cancel. */
public interface OnResultCallbackListener<T> {
    void onResult(List<T> result);

    void onCancel();
}
