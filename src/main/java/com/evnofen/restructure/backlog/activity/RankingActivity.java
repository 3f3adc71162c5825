/*
 * Builds a two-page ranking screen: a ViewPager holds a monthly ranking fragment at index 0 and a
 * cumulative one at index 1, two tab labels switch between them, and a cursor view slides under
 * the active tab. The pager is filled at once for logged-in users, otherwise only after
 * READ_PHONE_STATE is granted. Tip amounts arrive through eRankingTips and are cached per page, so
 * onPageSelected can redraw the tips line whenever the page changes.
 */
package com.evnofen.restructure.backlog.activity;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.viewpager.widget.ViewPager;

import com.fastlib.adapter.CommonFragmentViewPagerAdapter;
import com.fastlib.annotation.Bind;
import com.fastlib.annotation.Event;
import com.fastlib.app.FastActivity;
import com.fastlib.utils.N;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.restructure.backlog.fragment.RankingFragment;
import com.evnofen.restructure.backlog.model_bean.EventRankingTips;

import java.util.ArrayList;
import java.util.List;

public class RankingActivity extends FastActivity {
    @Bind(R.id.allRank) TextView mAllRank;
    @Bind(R.id.monthRank) TextView mMonthRank;
    @Bind(R.id.viewPager) ViewPager mViewPager;
    @Bind(R.id.cursor) View mCursor;
    @Bind(R.id.tips) TextView mTips;

    /**
     * Latest tip text per page: mPage1Tips for page 0 and mPage2Tips for any other page; null or
     * empty clears the tips line instead of formatting it.
     */
    String mPage1Tips;
    String mPage2Tips;

    CommonFragmentViewPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_rank);
        // Logged-in users get the pager at once; otherwise the same two pages are built only when
        // READ_PHONE_STATE is granted, and a denial shows a toast and leaves the pager without an
        // adapter.
        if (WlbxAccountManage.getInstance().isUserIsLogin()) {
            List fragmentList = new ArrayList<>();
            // Page 0 is the monthly ranking and page 1 the cumulative one; this order must match
            // the indices used by monthRanking, allRanking and the tip fields.
            fragmentList.add(Pair.create("本月排行榜", RankingFragment.getInstance("01")));
            fragmentList.add(Pair.create("累计排行榜", RankingFragment.getInstance("02")));
            mAdapter = new CommonFragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList);
            mViewPager.setAdapter(mAdapter);
        } else {
            requestPermission(Manifest.permission.READ_PHONE_STATE, new Runnable() {
                @Override
                public void run() {
                    List fragmentList = new ArrayList<>();
                    fragmentList.add(Pair.create("本月排行榜", RankingFragment.getInstance("01")));
                    fragmentList.add(Pair.create("累计排行榜", RankingFragment.getInstance("02")));
                    mAdapter = new CommonFragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList);
                    mViewPager.setAdapter(mAdapter);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    N.showShort(RankingActivity.this, "请给予读取手机识别码权限");
                }
            });
        }

        mMonthRank.post(new Runnable() {//将指示器居中于本月排行榜下方
            @Override
            public void run() {
                // Posting waits until layout has run, so getLeft/getRight hold real positions;
                // e.g. left 100, right 300 and cursor width 40 give 200/2 + 100 - 20 = 180,
                // centring the cursor under the label.
                mCursor.setTranslationX((mMonthRank.getRight()-mMonthRank.getLeft())/2+mMonthRank.getLeft()-mCursor.getWidth()/2);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs for swipes and for tab taps alike: the tips line is refilled from the
                // cached value of the new page, then the cursor and icons follow.
                if (position == 0) {
                    if (TextUtils.isEmpty(mPage1Tips))
                        mTips.setText(null);
                    else
                        mTips.setText(String.format("您与第一名收入还差 %s 元",mPage1Tips));
                } else {
                    if (TextUtils.isEmpty(mPage2Tips))
                        mTips.setText(null);
                    else
                        mTips.setText(String.format("您与第一名收入还差 %s 元",mPage2Tips));
                }
                if (position == 0) {
                    scrollCursor(mMonthRank);
                } else {
                    scrollCursor(mAllRank);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Bind(R.id.back)
    public void back(View v) {
        finish();
    }

    @Bind(R.id.monthRank)
    public void monthRanking(View v) {
        mViewPager.setCurrentItem(0, true);
    }

    @Bind(R.id.allRank)
    public void allRanking(View v) {
        mViewPager.setCurrentItem(1, true);
    }

    /**
     * Caches the tip for the page named by the event, but redraws the tips line only if that page
     * is showing; a tip for the hidden page waits until onPageSelected reads it.
     */
    @Event
    public void eRankingTips(EventRankingTips data) {
        if (data.getPage() == 0) {
            mPage1Tips = data.getTips();
        } else {
            mPage2Tips = data.getTips();
        }

        if (mViewPager.getCurrentItem() == data.getPage()) {
            if (TextUtils.isEmpty(data.getTips()))
                mTips.setText(null);
            else
                mTips.setText(String.format("您与第一名收入还差 %s 元",data.getTips()));
        }
    }

    /**
     * 切换页面后更新图标并移动光标
     * @param toView 光标要移动到的控件
     */
    private void scrollCursor(View toView) {
        // The chosen tab gets the selected crown icon and the other the unselected one, so exactly
        // one appears selected.
        if (toView == mMonthRank) {
            mMonthRank.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.crown_selected,0,0);
            mAllRank.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.crown_unselect,0,0);
        } else {
            mAllRank.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.crown_selected,0,0);
            mMonthRank.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.crown_unselect,0,0);
        }

        // Same centring as in onCreate: the cursor's centre lands on the horizontal centre of
        // toView.
        mCursor.setTranslationX((toView.getRight()-toView.getLeft())/2+toView.getLeft()-mCursor.getWidth()/2);
    }
}
