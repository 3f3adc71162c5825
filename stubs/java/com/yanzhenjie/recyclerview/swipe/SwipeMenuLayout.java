// Stand-in for the SwipeRecyclerView library (com.yanzhenjie.recyclerview.swipe, 1.0.x API), written for this project.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.OverScroller;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * One row: the content view at full width, the right menu buttons laid out past its right edge
 * and the left ones before its left edge. A horizontal drag scrolls the row to reveal a menu; on
 * release it snaps open or shut. A tap on the content of an open row closes it.
 */
class SwipeMenuLayout extends ViewGroup implements Closeable {
    private final View content;
    private final List<View> leftViews = new ArrayList<>();
    private final List<View> rightViews = new ArrayList<>();
    private final OverScroller scroller;
    private final int touchSlop;
    private int leftWidth;
    private int rightWidth;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private boolean closing;

    SwipeMenuLayout(Context context, View content, SwipeMenu left, SwipeMenu right) {
        super(context);
        this.content = content;
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        MarginLayoutParams contentLp;
        if (lp instanceof MarginLayoutParams) {
            contentLp = new MarginLayoutParams((MarginLayoutParams) lp);
        } else if (lp != null) {
            contentLp = new MarginLayoutParams(lp);
        } else {
            contentLp = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, contentLp.height));
        addView(content, contentLp);
        addMenu(left, leftViews);
        addMenu(right, rightViews);
    }

    private void addMenu(SwipeMenu menu, List<View> into) {
        for (int i = 0; i < menu.items.size(); i++) {
            SwipeMenuItem item = menu.items.get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            if (item.backgroundRes != 0) {
                button.setBackgroundResource(item.backgroundRes);
            }
            if (item.imageRes != 0) {
                button.setCompoundDrawablesWithIntrinsicBounds(0, item.imageRes, 0, 0);
            }
            if (!TextUtils.isEmpty(item.text)) {
                button.setText(item.text);
            }
            button.setTextColor(item.textColor);
            final int menuPosition = i;
            final int direction = menu.direction;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuItemClick(menuPosition, direction);
                }
            });
            addView(button, new LayoutParams(item.width, item.height));
            into.add(button);
        }
    }

    private void onMenuItemClick(int menuPosition, int direction) {
        ViewParent parent = getParent();
        if (parent instanceof SwipeMenuRecyclerView) {
            SwipeMenuRecyclerView recyclerView = (SwipeMenuRecyclerView) parent;
            int position = recyclerView.getChildAdapterPosition(this);
            if (recyclerView.menuItemClickListener != null && position != RecyclerView.NO_POSITION) {
                recyclerView.menuItemClickListener.onItemClick(this, position, menuPosition, direction);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
        MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
                : MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize(content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin, heightMeasureSpec);
        leftWidth = measureMenu(leftViews, height);
        rightWidth = measureMenu(rightViews, height);
        setMeasuredDimension(width, height);
    }

    private static int measureMenu(List<View> views, int height) {
        int total = 0;
        for (View v : views) {
            LayoutParams lp = v.getLayoutParams();
            int widthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec;
            if (lp.height >= 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else if (lp.height == LayoutParams.MATCH_PARENT) {
                heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            }
            v.measure(widthSpec, heightSpec);
            total += v.getMeasuredWidth();
        }
        return total;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
        content.layout(lp.leftMargin, lp.topMargin,
                lp.leftMargin + content.getMeasuredWidth(), lp.topMargin + content.getMeasuredHeight());
        int x = width;
        for (View v : rightViews) {
            int top = (height - v.getMeasuredHeight()) / 2;
            v.layout(x, top, x + v.getMeasuredWidth(), top + v.getMeasuredHeight());
            x += v.getMeasuredWidth();
        }
        x = -leftWidth;
        for (View v : leftViews) {
            int top = (height - v.getMeasuredHeight()) / 2;
            v.layout(x, top, x + v.getMeasuredWidth(), top + v.getMeasuredHeight());
            x += v.getMeasuredWidth();
        }
        scrollTo(clamp(getScrollX()), 0);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                return closing;
            case MotionEvent.ACTION_MOVE:
                return startDragIfNeeded(ev);
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            onDown(ev);
        }
        if (!dragging && action == MotionEvent.ACTION_MOVE && startDragIfNeeded(ev)) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (dragging) {
            if (action == MotionEvent.ACTION_MOVE) {
                scrollTo(clamp(getScrollX() + (int) (lastX - ev.getX())), 0);
                lastX = ev.getX();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                dragging = false;
                closing = false;
                settle();
            }
            return true;
        }
        if (closing) {
            if (action == MotionEvent.ACTION_UP) {
                smoothCloseMenu();
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                closing = false;
            }
            return true;
        }
        super.onTouchEvent(ev);
        return true;
    }

    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        lastX = downX;
        dragging = false;
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        float x = ev.getX();
        closing = getScrollX() != 0 && x >= -getScrollX() && x < getWidth() - getScrollX();
    }

    private boolean startDragIfNeeded(MotionEvent ev) {
        if (dragging) {
            return true;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if ((leftWidth > 0 || rightWidth > 0) && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            lastX = ev.getX();
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            // Other rows' menus close only once this row starts a drag, so a tap on another row
            // leaves them open; the library instead closes an open menu as soon as a different row
            // is touched.
            if (parent instanceof SwipeMenuRecyclerView) {
                ((SwipeMenuRecyclerView) parent).closeMenusExcept(this);
            }
        }
        return dragging;
    }

    private int clamp(int x) {
        return Math.max(-leftWidth, Math.min(rightWidth, x));
    }

    private void settle() {
        int x = getScrollX();
        int target = 0;
        // A row opens by position alone, once it is scrolled past half its menu's width: with a
        // 160-pixel right menu, 90 opens it and 70 closes it. Release speed is never read here,
        // unlike the library, which also opens or closes a menu on a fling.
        if (x > 0 && x > rightWidth / 2) {
            target = rightWidth;
        } else if (x < 0 && -x > leftWidth / 2) {
            target = -leftWidth;
        }
        smoothScrollTo(target);
    }

    private void smoothScrollTo(int target) {
        scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void smoothCloseMenu() {
        if (getScrollX() != 0) {
            smoothScrollTo(0);
        }
    }

    void closeNow() {
        scroller.abortAnimation();
        scrollTo(0, 0);
    }
}
