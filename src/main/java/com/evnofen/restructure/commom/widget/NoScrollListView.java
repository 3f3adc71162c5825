/*
 * A ListView that lays out every item at full height instead of scrolling, for use inside a
 * ScrollView as in the example below.
 */
package com.evnofen.restructure.commom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 外层容器为ScrollView示例
 * xml
 * <ScrollView
 * android:layout_width="match_parent"
 * android:layout_height="wrap_content"
 * android:fillViewport="true">
 *
 * <LinearLayout
 * android:layout_width="match_parent"
 * android:layout_height="wrap_content"
 * android:orientation="vertical">
 *
 * <com.evnofen.restructure.commom.widget.NoScrollListView
 * android:layout_width="match_parent"
 * android:layout_height="wrap_content"/>
 * </LinearLayout>
 * </ScrollView>
 */
public class NoScrollListView extends ListView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec packs the mode into its top two bits. MAX_VALUE>>2 is the largest size
        // that fits beside them, and with AT_MOST the list reports the summed height of all items
        // instead of the parent's limited height.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST));
    }
}
