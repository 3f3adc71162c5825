// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written for this project.
package net.lucode.hackware.magicindicator;

import android.animation.ValueAnimator;

import androidx.viewpager.widget.ViewPager;

/**
 * Drives a MagicIndicator. Static bind(indicator, pager) makes it follow a ViewPager. Without a
 * ViewPager (e.g. when fragments are switched by hand), an instance is bound to an indicator and
 * told the page with setCurrentItem(index, smooth) or selectPage(index).
 */
public class ViewPagerHelper {
    private MagicIndicator indicator;
    private int current;
    private ValueAnimator animator;

    public static void bind(final MagicIndicator indicator, ViewPager pager) {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
        indicator.onPageSelected(pager.getCurrentItem());
        indicator.onPageScrolled(pager.getCurrentItem(), 0f, 0);
    }

    public void bind(MagicIndicator indicator) {
        this.indicator = indicator;
        indicator.onPageSelected(current);
        indicator.onPageScrolled(current, 0f, 0);
    }

    /** Selects page index; smooth slides the indicator there. A negative index is ignored. */
    public void setCurrentItem(int index, boolean smooth) {
        if (index < 0) {
            return;
        }
        int from = current;
        current = index;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (indicator == null) {
            return;
        }
        indicator.onPageSelected(index);
        if (!smooth || from == index) {
            indicator.onPageScrolled(index, 0f, 0);
            return;
        }
        final MagicIndicator target = indicator;
        animator = ValueAnimator.ofFloat(from, index);
        animator.setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                int position = (int) Math.floor(value);
                target.onPageScrolled(position, value - position, 0);
            }
        });
        animator.start();
    }

    public void selectPage(int index) {
        setCurrentItem(index, true);
    }
}
