/*
 * Scales a tab title between 0.75 and full size as the indicator reports enter and leave progress,
 * after first calling the base handlers.
 */
package com.evnofen.agent.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/** 选中时放大的标签页标题：滑入放大到 1，滑出缩到 0.75。 */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {
    private static final float MIN_SCALE = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Linear from 0.75 at enterPercent 0 to 1 at enterPercent 1; at 0.5 it gives 0.75 + 0.25 ×
        // 0.5 = 0.875.
        setScaleX(MIN_SCALE + (1f - MIN_SCALE) * enterPercent);
        setScaleY(MIN_SCALE + (1f - MIN_SCALE) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Mirror of onEnter: leavePercent 0.4 gives 1 − 0.25 × 0.4 = 0.9.
        setScaleX(1f + (MIN_SCALE - 1f) * leavePercent);
        setScaleY(1f + (MIN_SCALE - 1f) * leavePercent);
    }
}
