/*
 * Shows a pager of advert images whose URLs come from the fragment arguments. Glide loads each URL
 * into a plain ImageView stretched with FIT_XY. Tapping an image jumps to the next page, and
 * tapping the last one removes this fragment through its fragment manager. Create it with
 * getInstance, since initView reads the list from the arguments set there.
 */
package com.evnofen.restructure.index.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.evnofen.agent.R;

import java.util.ArrayList;
import java.util.List;

public class AdvertFragment extends Fragment
{
    public final static String ARG_STR_LIST_ADVERT_LIST="advertList";//广告链接

    private ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // With a null parent the root's layout_* attributes are dropped. The view is returned for
        // the fragment manager to attach.
        View v=inflater.inflate(R.layout.fragment_advert,null);
        initView(v);
        return v;
    }

    public static Fragment getInstance(ArrayList<String> list)
    {
        Fragment fragment=new AdvertFragment();
        Bundle bundle=new Bundle();
        // The list is stored under ARG_STR_LIST_ADVERT_LIST. A null list gives zero pages, because
        // getCount treats a null list as empty.
        bundle.putStringArrayList(ARG_STR_LIST_ADVERT_LIST,list);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initView(View v)
    {
        mViewPager=(ViewPager)v.findViewById(R.id.viewPager);
        // The pager reference is handed to the adapter so click handlers can move it.
        mViewPager.setAdapter(new MyAdapter(getContext(),mViewPager,getArguments().getStringArrayList(ARG_STR_LIST_ADVERT_LIST)));
    }

    private class MyAdapter extends PagerAdapter
    {
        private Context mContext;
        private ViewPager mViewPager;
        private List<String> mData;

        public MyAdapter(Context context,ViewPager vp,List<String> data)
        {
            mContext=context;
            mViewPager=vp;
            mData=data;
        }

        @Override
        public int getCount()
        {
            return mData==null?0:mData.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position)
        {
            // Each page is a new ImageView, which is also returned as the pager's key object. That
            // is why isViewFromObject compares by identity and destroyItem only removes that view.
            ImageView advertView=new ImageView(mContext);
            advertView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(mContext).load(mData.get(position)).into(advertView);
            advertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // position is fixed for each page. With three URLs, taps on pages 0 and 1 move
                    // to pages 1 and 2. A tap on page 2 (size-1) removes the fragment. The jump
                    // passes false, so it does not smooth-scroll.
                    if (position>=mData.size()-1)//最后一页
                    {
                        getFragmentManager().beginTransaction().remove(AdvertFragment.this).commit();
                    }else
                        mViewPager.setCurrentItem(position+1,false);
                }
            });

            container.addView(advertView);
            return advertView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o)
        {
            return view==o;
        }
    }
}
