// Stand-in for the fastlib library (com.fastlib), written for this project from how the app calls it.
package com.fastlib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.View;

public class ScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The view's size; measured (unconstrained) if it has not been laid out yet. */
    public static Point getSize(View view) {
        if (view.getWidth() > 0 || view.getHeight() > 0) return new Point(view.getWidth(), view.getHeight());
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return new Point(view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
