// Stand-in for the fastlib library (com.fastlib), written for this project from how the app calls it.
package com.fastlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager showing one page per item of setData(); each page is the subclass's layout
 * (0: an ImageView) filled by its HandlePage. Turns pages by itself unless setAutoScroll(false).
 */
public abstract class AbsBanner<T> extends ViewPager {
    private static final long SCROLL_INTERVAL = 4000;
    private final List<T> mData = new ArrayList<>();
    private boolean mAutoScroll = true;
    private HandlePage<T> mHandler;

    public interface HandlePage<T> {
        void handle(View view, T data);
    }

    private final Runnable mScroller = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1)
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            scheduleScroll();
        }
    };

    public AbsBanner(Context context) {
        super(context);
    }

    public AbsBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract int getItemLayoutId();

    protected abstract HandlePage<T> getHandleImageWithEvent();

    public void setData(List<T> data) {
        mData.clear();
        if (data != null) mData.addAll(data);
        if (mHandler == null) mHandler = getHandleImageWithEvent();
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mData.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                int layoutId = getItemLayoutId();
                View page = layoutId == 0 ? new ImageView(getContext())
                        : LayoutInflater.from(getContext()).inflate(layoutId, container, false);
                if (mHandler != null) mHandler.handle(page, mData.get(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        scheduleScroll();
    }

    public void setAutoScroll(boolean autoScroll) {
        mAutoScroll = autoScroll;
        scheduleScroll();
    }

    private void scheduleScroll() {
        removeCallbacks(mScroller);
        if (mAutoScroll && isAttachedToWindow() && mData.size() > 1) postDelayed(mScroller, SCROLL_INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mScroller);
        super.onDetachedFromWindow();
    }
}
