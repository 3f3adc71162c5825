/*
 * Shows two swipeable recommendation lists, each a RecommendDetailFragment, under a tab bar that
 * follows the pager. onCreate inflates the layout and wires the pager and tabs through bindView.
 * It then reads the optional method extra, which each page's fragment receives when the adapter
 * builds it. Each fragment reports two counts back through a callback, and the activity writes
 * them into both tab labels.
 */
package com.evnofen.agent;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evnofen.fragment.RecommendDetailFragment;

public class MyRecommendDetailActivity extends BaseFragmentActivity {

    public static final String METHOD = "method";
    /**
     * Stays null when the intent has no METHOD extra. getItem passes whatever this field holds at
     * the moment a page is created.
     */
    private String method;

    private ViewPager viewPager;
    /**
     * Kept so fragment callbacks can relabel the tabs later. Set only after setupWithViewPager has
     * made one tab per adapter page.
     */
    private TabLayout.Tab tab1;
    private TabLayout.Tab tab2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_recommend_detail);
        bindView();


        if (getIntent().hasExtra(METHOD)) {
            method = getIntent().getStringExtra(METHOD);
        }

    }


    private void bindView() {

        viewPager = (ViewPager) findViewById(R.id.viewpager_recommendActivity);

        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);


        TabLayout tabLayout = (TabLayout) findViewById(R.id.layout_recommendActivity_indicator);
        tabLayout.setupWithViewPager(viewPager);
        // Tabs 0 and 1 exist because getCount returns 2, the length of titles.
        tab1 = tabLayout.getTabAt(0);
        tab2 = tabLayout.getTabAt(1);

    }


    /**
     * Only the back button id is handled; any other view id matches no case and nothing happens.
     */
    public void onClick_Event_RecommendDetailActivity(View view) {
        switch (view.getId()) {

            case R.id.iv_RecommendDetailActivity_back:
                finish();
                break;
        }
    }


    class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Supplies the first tab texts through getPageTitle and, by its length, the page count.
         */
        private String[] titles = {"我推荐的人", "我的间接推荐"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 asks its fragment for type "01" and page 1 for "02". Any other position
            // returns null, which cannot be requested while getCount is 2.
            if (position == 0) {
                RecommendDetailFragment fragment = RecommendDetailFragment.newInstance("01", method);
                // Both pages' callbacks rewrite both tab labels, replacing the getPageTitle text.
                fragment.setCallBack(new RecommendDetailFragment.callBack() {
                    @Override
                    public void call(int success, int faliut) {
                        tab1.setText("我的推荐人(" + success + ")");
                        tab2.setText("我间接推荐的人(" + faliut + ")");
                    }
                });

                return fragment;
            } else if (position == 1) {
                RecommendDetailFragment fragment = RecommendDetailFragment.newInstance("02", method);
                fragment.setCallBack(new RecommendDetailFragment.callBack() {
                    @Override
                    public void call(int success, int faliut) {
                        tab1.setText("我的推荐人(" + success + ")");
                        tab2.setText("我间接推荐的人(" + faliut + ")");
                    }
                });

                return fragment;

            }
            return null;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * The empty body skips the base class removal of the page's fragment. Each fragment
         * therefore stays attached, and its tab-count callback stays in place.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }
}
