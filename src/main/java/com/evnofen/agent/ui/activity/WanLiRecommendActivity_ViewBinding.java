/*
 * Binds WanLiRecommendActivity's title text, back icon, tab indicator and pager for ButterKnife
 * and sends back icon clicks to the activity's onClick, which finishes it. The back icon view is
 * kept in a field so unbind can detach its listener; unbind nulls every bound field and throws
 * IllegalStateException on a second call.
 */
package com.evnofen.agent.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.evnofen.agent.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WanLiRecommendActivity_ViewBinding implements Unbinder {
    private WanLiRecommendActivity target;
    private View view2131296626;

    public WanLiRecommendActivity_ViewBinding(final WanLiRecommendActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTV'", TextView.class);
        // findRequiredView fails at once with a message naming the field and method if the layout
        // lacks this id, and castView does the same when the view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.backIcon, "field 'mBackIV' and method 'onClick'");
        target.mBackIV = Utils.castView(view, R.id.backIcon, "field 'mBackIV'", ImageView.class);
        view2131296626 = view;
        // The debounced listener ignores a repeat tap until the main thread re-enables clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        WanLiRecommendActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleTV = null;
        target.mBackIV = null;
        target.magicIndicator = null;
        target.mViewPager = null;

        view2131296626.setOnClickListener(null);
        view2131296626 = null;
    }
}
