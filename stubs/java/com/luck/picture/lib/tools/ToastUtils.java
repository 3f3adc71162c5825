// Stand-in for PictureSelector (com.luck.picture.lib), written for this project.
package com.luck.picture.lib.tools;

import android.content.Context;
import android.widget.Toast;

/** Short toasts. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void s(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
