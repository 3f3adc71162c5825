// Stand-in for the SwipeRecyclerView library (com.yanzhenjie.recyclerview.swipe, 1.0.x API), written for this project.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView whose rows (made by a SwipeMenuAdapter) carry a swipe menu built by the
 * SwipeMenuCreator. A horizontal swipe on a row reveals its menu; tapping a menu item calls the
 * OnSwipeMenuItemClickListener.
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    SwipeMenuCreator menuCreator;
    OnSwipeMenuItemClickListener menuItemClickListener;
    private boolean longPressDragEnabled;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Used for rows created after this call. */
    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    /** Kept as a flag only: without an item-move listener (none is offered here) a drag moves nothing. */
    public void setLongPressDragEnabled(boolean enabled) {
        longPressDragEnabled = enabled;
    }

    /** Closes every open row menu. */
    public void smoothCloseMenu() {
        closeMenusExcept(null);
    }

    void closeMenusExcept(SwipeMenuLayout keep) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeMenuLayout && child != keep) {
                ((SwipeMenuLayout) child).smoothCloseMenu();
            }
        }
    }
}
