/*
 * Each constructor passes its arguments unchanged to the matching ListView constructor; the
 * two-argument one is the one used when the view is inflated from XML.
 */
package com.evnofen.customerListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放可左滑行（agent.SlideView）的 ListView。行自己处理横向滑动，这里只是普通 ListView。
 */
public class ListViewCompat extends ListView {

    public ListViewCompat(Context context) {
        super(context);
    }

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
