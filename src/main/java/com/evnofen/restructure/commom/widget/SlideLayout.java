/*
 * A two-child row whose horizontal scroll position reveals a menu. The content fills the width,
 * the menu is laid out just past the right edge, and scrollX runs from 0 (closed) to the menu's
 * measured width (open). Touch handling starts a drag after a mostly horizontal move past the slop
 * and scrolls with the finger. On release it settles with the Scroller, which computeScroll
 * drives. mOpened is the target state; onLayout uses it to restore the scroll position, and
 * onSlideStatusChanged reports changes to subclasses.
 */
package com.evnofen.restructure.commom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * 左滑露出菜单的行布局。第一个子 view 是内容（占满宽度），第二个子 view 是菜单（如删除按钮），
 * 排在内容右侧，向左滑动时露出。滑过菜单宽度一半松手即展开，否则收起；展开时点内容区域收起。
 * 在 ListView 里未滑动的点击按列表项点击处理。
 */
public class SlideLayout extends ViewGroup {
    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    public static final int SLIDE_STATUS_ON = 2;

    private Scroller mScroller;
    private int mTouchSlop;
    private float mDownX, mDownY, mLastX;
    private boolean mDragging;
    private boolean mOpened;

    public SlideLayout(Context context) {
        super(context);
        init(context);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean isOpened() {
        return mOpened;
    }

    /** 立即展开或收起 */
    public void setOpened(boolean opened) {
        mScroller.abortAnimation();
        // The scroll jumps without animation. The status callback fires only when the open state
        // actually changes.
        scrollTo(opened ? getMenuWidth() : 0, 0);
        if (mOpened != opened) {
            mOpened = opened;
            onSlideStatusChanged(opened ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
        }
    }

    /** 平滑展开或收起 */
    protected void smoothOpen(boolean open) {
        int target = open ? getMenuWidth() : 0;
        mScroller.abortAnimation();
        // The scroll animates over 250ms from the current position. mOpened and the callback are
        // updated at once, before the animation ends, and the callback fires even if the state is
        // unchanged.
        mScroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 250);
        invalidate();
        mOpened = open;
        onSlideStatusChanged(open ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
    }

    /** 滑动状态变化：SLIDE_STATUS_OFF / SLIDE_STATUS_START_SCROLL / SLIDE_STATUS_ON */
    protected void onSlideStatusChanged(int status) {
    }

    private int getMenuWidth() {
        // This uses the measured width, so it is 0 before the first measure and when there is no
        // second child. A zero width also stops drags from starting.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout's width is the spec size in every mode. The content is forced to exactly that
        // width, and its height follows its own layout params.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            LayoutParams lp = content.getLayoutParams();
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            height = content.getMeasuredHeight();
        }
        height = resolveSize(height, heightMeasureSpec);
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            LayoutParams lp = menu.getLayoutParams();
            // A menu with a fixed width gets exactly that width, while wrap or match-parent
            // measures it unbounded. Its height always matches the row.
            menu.measure(lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        if (getChildCount() > 0)
            getChildAt(0).layout(0, 0, width, height);
        if (getChildCount() > 1)
            getChildAt(1).layout(width, 0, width + getChildAt(1).getMeasuredWidth(), height);
        // When no drag or animation is running, the scroll is snapped back to match mOpened. This
        // keeps an open row aligned with its menu after the menu's width changes.
        if (mScroller.isFinished() && !mDragging)
            scrollTo(mOpened ? getMenuWidth() : 0, 0);
    }

    @Override
    public void computeScroll() {
        // Each frame takes the Scroller's next x and asks for another frame until the animation
        // finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // 展开时点在内容上：拦截下来用于收起
                return mOpened && ev.getX() < getWidth() - getScrollX();
            case MotionEvent.ACTION_MOVE:
                return checkStartDrag(ev);
            default:
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging || checkStartDrag(ev)) {
                    // Moving the finger left increases scrollX. For example, a scroll of 50 and a
                    // 30px leftward move give 80, clamped to between 0 and the menu width.
                    int x = (int) (getScrollX() - (ev.getX() - mLastX));
                    scrollTo(Math.max(0, Math.min(getMenuWidth(), x)), 0);
                    mLastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    // A release more than half the menu width past closed opens the row. With a
                    // 200px menu, a scroll of 101 opens it and 100 closes it.
                    smoothOpen(getScrollX() > getMenuWidth() / 2);
                } else if (mOpened) {
                    smoothOpen(false);
                } else {
                    clickItem();
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag still settles open or closed, but a cancel never counts as a
                // click.
                if (mDragging)
                    smoothOpen(getScrollX() > getMenuWidth() / 2);
                mDragging = false;
                return true;
        }
        return true;
    }

    private boolean checkStartDrag(MotionEvent ev) {
        if (!mDragging) {
            float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
            // The sign of dx is not checked. A rightward drag on a closed row starts dragging, but
            // the clamp in onTouchEvent keeps the scroll at 0.
            if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) && getMenuWidth() > 0) {
                mDragging = true;
                mLastX = ev.getX();
                mScroller.abortAnimation();
                ViewParent parent = getParent();
                if (parent != null)
                    parent.requestDisallowInterceptTouchEvent(true);
                onSlideStatusChanged(SLIDE_STATUS_START_SCROLL);
            }
        }
        return mDragging;
    }

    private void clickItem() {
        ViewParent parent = getParent();
        // Inside an AdapterView, this layout consumed the touch, so it forwards the tap as an item
        // click at its own position. A position that cannot be found is ignored.
        if (parent instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) parent;
            int position = adapterView.getPositionForView(this);
            if (position != AdapterView.INVALID_POSITION) {
                adapterView.performItemClick(this, position, adapterView.getItemIdAtPosition(position));
            }
        } else {
            performClick();
        }
    }
}
