/*
 * A ListView that answers PullToRefreshLayout's edge checks using ListView's own canScrollList.
 * Pull-down is allowed when the list cannot scroll further up. Pull-up also needs the setCanPullUp
 * flag, which is true by default.
 */
package com.evnofen.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 PullToRefreshLayout 里的 ListView：滚到顶可下拉刷新，滚到底且 setCanPullUp(true) 时可上拉加载。
 */
public class PullableListView extends ListView {
    private boolean mCanPullUp = true;

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 是否允许上拉加载更多 */
    public void setCanPullUp(boolean canPullUp) {
        mCanPullUp = canPullUp;
    }

    /** 列表已在顶部（或为空） */
    public boolean canPullDown() {
        return !canScrollList(-1);
    }

    /** 允许上拉且列表已在底部（或为空） */
    public boolean canPullUp() {
        // The flag is checked first, so setCanPullUp(false) blocks load-more even at the bottom of
        // the list.
        return mCanPullUp && !canScrollList(1);
    }
}
