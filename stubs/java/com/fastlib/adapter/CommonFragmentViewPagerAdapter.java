// Stand-in for the fastlib library (com.fastlib), written for this project from how the app calls it.
package com.fastlib.adapter;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** ViewPager adapter over (page title, fragment) pairs. */
public class CommonFragmentViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Pair<String, Fragment>> mPages;

    @SuppressWarnings("deprecation")
    public CommonFragmentViewPagerAdapter(FragmentManager fm, List<Pair<String, Fragment>> pages) {
        super(fm);
        mPages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return mPages.get(position).second;
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mPages.get(position).first;
    }
}
