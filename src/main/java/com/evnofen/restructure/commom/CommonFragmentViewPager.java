/*
 * Pager adapter that serves fragments and tab titles from a list of (title, fragment) pairs, so
 * that position i returns the fragment and title held in pair i.
 */
package com.evnofen.restructure.commom;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 封装通用FragmentPager,在有自定义的viewpager布局情况下,搭配指定的按钮点击来切换选定的
 * fragment适配器
 */
public class CommonFragmentViewPager extends FragmentPagerAdapter {
    /**
     * The caller's list is kept rather than copied, so the caller and addFragment both change the
     * same list.
     */
    private List<Pair<String,Fragment>> mFragments;

    public CommonFragmentViewPager(FragmentManager fm, List<Pair<String,Fragment>> data) {
        super(fm);
        mFragments = data;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position).second;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragments.get(position).first;
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    /**
     * 添加一个选项
     *
     * @param title    选项名
     * @param fragment 添加的Fragment
     */
    public void addFragment(String title, Fragment fragment) {
        // Needs a non-null, mutable list; notifyDataSetChanged makes the pager read getCount again
        // so the added page shows.
        mFragments.add(Pair.create(title, fragment));
        notifyDataSetChanged();
    }
}
