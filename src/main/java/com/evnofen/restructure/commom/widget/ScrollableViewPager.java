/*
 * A ViewPager whose swipe paging is off until setScrollEnable(true) is called.
 */
package com.evnofen.restructure.commom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可以禁止滚动的ViewPager
 */

public class ScrollableViewPager extends ViewPager {
    /**
     * Starts false, so a new pager ignores swipes.
     */
    private boolean scrollEnable=false;//是否可以滚动

    public ScrollableViewPager(Context context) {
        super(context);
    }

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnable(boolean enableTouch){
        this.scrollEnable=enableTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(scrollEnable)
            return super.onTouchEvent(ev);
        else
            return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves touches to the child pages, so their own clicks keep working
        // while paging is disabled.
        if(scrollEnable)
            return super.onInterceptTouchEvent(ev);
        else
            return false;
    }
}
