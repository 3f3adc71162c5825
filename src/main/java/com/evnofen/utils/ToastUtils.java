/*
 * Shows short toasts. A null Context makes a call do nothing, and one overload also sets the
 * toast's gravity with zero offsets.
 */
package com.evnofen.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具
 */
public class ToastUtils {

    public static void showToast(Context context, String msg) {
        // A null context returns without showing anything instead of throwing.
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param gravity 显示位置，如 Gravity.CENTER
     */
    public static void showToast(Context context, String msg, int gravity) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // The x and y offsets are 0, so the toast sits exactly at the gravity position.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
