// Stand-in for the fastlib library (com.fastlib), written for this project from how the app calls it.
package com.fastlib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

/** Short notices (toasts), shown on the main thread whatever thread calls. */
public class N {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void showShort(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    public static void showSnackbarShort(View view, String message) {
        show(view.getContext(), message, Toast.LENGTH_SHORT);
    }

    private static void show(final Context context, final String message, final int duration) {
        if (context == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) Toast.makeText(context, message, duration).show();
        else sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, duration).show();
            }
        });
    }
}
