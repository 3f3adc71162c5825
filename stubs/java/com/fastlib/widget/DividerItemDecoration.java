// Stand-in for the fastlib library (com.fastlib), written for this project from how the app calls it.
package com.fastlib.widget;

import android.content.Context;

/** RecyclerView divider from the theme's listDivider; orientation 0 horizontal, 1 vertical. */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
