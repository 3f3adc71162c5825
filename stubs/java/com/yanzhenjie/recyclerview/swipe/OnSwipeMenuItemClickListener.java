// Stand-in for the SwipeRecyclerView library (com.yanzhenjie.recyclerview.swipe, 1.0.x API), written for this project.
package com.yanzhenjie.recyclerview.swipe;

/** Called when a menu item of a row is tapped; direction is SwipeMenuRecyclerView.LEFT_DIRECTION or RIGHT_DIRECTION. */
public interface OnSwipeMenuItemClickListener {
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
