/*
 * Shows a paged banner of images. Each page's String is passed to Glide as the load source and
 * drawn into that page's view, stretched to fill it. An optional Indicator, attached with
 * setmIndicator, is moved to the selected page index from the page-change listener that both
 * constructors register.
 */
package com.evnofen.restructure.commom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.fastlib.widget.AbsBanner;
import com.fastlib.widget.Indicator;

/**
 * 广告mBanner
 */
public class Banner extends AbsBanner<String>{
    private Indicator mIndicator;
    public Banner(Context context) {
        super(context);
        registerPageListener();
    }
    public Banner(Context context, AttributeSet set) {
        super(context,set);
        registerPageListener();
    }

    // Both constructors register the page listener, so the indicator follows page changes.
    private void registerPageListener(){
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // The indicator is optional. Selections made before it is attached are dropped, so
                // a later-attached indicator stays where it is until the next page change.
                if(mIndicator!=null){
                    mIndicator.setCurrentItem(i);
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected int getItemLayoutId() {
        return 0;
    }

    @Override
    protected HandlePage<String> getHandleImageWithEvent(){
        return new HandlePage<String>() {
            @Override
            public void handle(View view, String s) {
                // The cast requires every page view to be an ImageView; any other view type throws
                // ClassCastException here.
                ImageView imageView= (ImageView) view;
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);//拉伸
                Glide.with(view.getContext()).load(s).into(imageView);
            }
        };
    }
    public void setmIndicator(Indicator mIndicator){
        this.mIndicator=mIndicator;
    }
}
