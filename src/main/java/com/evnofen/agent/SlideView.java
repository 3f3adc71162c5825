/*
 * Builds a list row whose body sits in a FrameLayout inflated from a merge layout, while the
 * sliding itself is handled by the SlideLayout base class. Callers put the row body in with
 * setContentView and register an OnSlideListener. The base class reports each status change
 * through onSlideStatusChanged, which forwards it to that listener with this row as the view.
 * shrink closes the row from code.
 */
package com.evnofen.agent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evnofen.restructure.commom.widget.SlideLayout;

/**
 * 可左滑删除的列表行（布局 slide_view_merge）：setContentView 给出行内容，右侧是 id 为 R.id.holder 的“删除”区域。
 * 滑动状态通过 OnSlideListener 通知（SLIDE_STATUS_ON = 2 为展开）。
 */
public class SlideView extends SlideLayout {

    /**
     * The constants equal SlideLayout's own, so a status passed to onSlide can be compared against
     * either set.
     */
    public interface OnSlideListener {
        int SLIDE_STATUS_OFF = SlideLayout.SLIDE_STATUS_OFF;
        int SLIDE_STATUS_START_SCROLL = SlideLayout.SLIDE_STATUS_START_SCROLL;
        int SLIDE_STATUS_ON = SlideLayout.SLIDE_STATUS_ON;

        void onSlide(View view, int status);
    }

    private FrameLayout mViewContent;
    private OnSlideListener mOnSlideListener;

    public SlideView(Context context) {
        super(context);
        initView(context);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's children straight to the row;
        // view_content must be a FrameLayout in that layout, or the cast throws.
        LayoutInflater.from(context).inflate(R.layout.slide_view_merge, this);
        mViewContent = (FrameLayout) findViewById(R.id.view_content);
    }

    public void setContentView(View view) {
        // Removing old children first keeps exactly one content view, so calling this again
        // replaces the previous body instead of stacking it.
        mViewContent.removeAllViews();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view with no layout params fills the width and wraps its height.
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mViewContent.addView(view, lp);
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        mOnSlideListener = onSlideListener;
    }

    /** 收起 */
    public void shrink() {
        // A nonzero scrollX means the row is partly slid even when it is not marked opened, so
        // that case is closed too; a row at rest is left alone.
        if (isOpened() || getScrollX() != 0) {
            smoothOpen(false);
        }
    }

    @Override
    protected void onSlideStatusChanged(int status) {
        // With no listener set, status changes are dropped.
        if (mOnSlideListener != null) {
            mOnSlideListener.onSlide(this, status);
        }
    }
}
