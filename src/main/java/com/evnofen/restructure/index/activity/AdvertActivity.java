/*
 * Shows a full-screen sequence of advert images whose URLs come in the intent, one image per
 * ViewPager page. The user steps through the pages with the skip button or the back key, and the
 * screen closes only from the last page. A user who is not logged in sees nothing, because the
 * activity finishes before the pager gets an adapter.
 */
package com.evnofen.restructure.index.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.fastlib.annotation.Bind;
import com.fastlib.app.FastActivity;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;

import java.util.List;

/**
 * Describe: 首页的广告页
 */

public class AdvertActivity extends FastActivity {
    /**
     * Intent extra key; its value must be a string ArrayList of image URLs, read with
     * getStringArrayListExtra.
     */
    public static final String ARG_STR_LIST_ADVERT_LIST="advertList";

    @Bind(R.id.viewPager)
    ViewPager mViewPager;

    MyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_advert);

        if(!WlbxAccountManage.getInstance().isUserIsLogin())
        {
            finish();
            return;
        }

        // If the extra is missing, the list is null and the adapter reports zero pages.
        mViewPager.setAdapter(mAdapter=new MyAdapter(this,getIntent().getStringArrayListExtra(ARG_STR_LIST_ADVERT_LIST)));
    }

    @Override
    public void onBackPressed() {
        // Back moves to the next page without animation and closes only on the last one: with 3
        // pages, index 0 or 1 moves forward and index 2 leaves. With zero pages, 0 < -1 is false,
        // so back closes at once.
        if(mViewPager.getCurrentItem()<mAdapter.getCount()-1)
            mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1,false);
        else super.onBackPressed();
    }

    @Bind(R.id.skipPress)
    public void closeOnePage(View v)
    {
        // Uses the same threshold as back: at or past the last index the activity finishes. With
        // zero pages, 0 >= -1 holds, so skip finishes immediately.
        if(mViewPager.getCurrentItem()>=mAdapter.getCount()-1)
        {
            finish();
            return;
        }
        mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1,false);
    }

    private class MyAdapter extends PagerAdapter{

        private Context mContext;
        private List<String> mData;

        public MyAdapter(Context context,List<String> data){
            mContext=context;
            mData=data;
        }

        @Override
        public int getCount() {
            return mData==null?0:mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page object is the ImageView itself, so pages are matched by identity.
            return view==o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView=new ImageView(mContext);
            // FIT_XY stretches each image to fill the page and ignores its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(mContext)
                    .load(mData.get(position))
                    .into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the ImageView returned by instantiateItem, which the pager passes back here
            // as the object.
            container.removeView((View)object);
        }
    }
}
