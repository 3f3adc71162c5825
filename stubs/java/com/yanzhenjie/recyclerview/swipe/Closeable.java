// Stand-in for the SwipeRecyclerView library (com.yanzhenjie.recyclerview.swipe, 1.0.x API), written for this project.
package com.yanzhenjie.recyclerview.swipe;

/** A row whose swipe menu can be closed. */
public interface Closeable {
    void smoothCloseMenu();
}
