/*
 * Supplies a two-tab pager of order lists whose page count and titles come from tabTitles, each
 * page being a PersonalOrderFragment built from a per-tab code.
 */
package com.evnofen.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evnofen.fragment.PersonalOrderFragment;

public class PersonalOrderPageAdapter extends FragmentPagerAdapter {
	private String[] tabTitles = { "已完成","处理中" };

	public PersonalOrderPageAdapter(FragmentManager fm) {
		super(fm);

	}

	@Override
	public int getCount() {
		return tabTitles.length;

	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabTitles[position];

	}

	@Override
	public Fragment getItem(int position) {
		// Position 0 gets code "02" and position 1 gets "01"; with getCount at 2, the blank
		// Fragment is reached only if tabTitles grows without a matching branch.
		if (position == 0) {
			Fragment fragment = PersonalOrderFragment
					.newInstance("02");
			return fragment;
		} 
		else if (position == 1) {
			Fragment fragment = PersonalOrderFragment
					.newInstance("01");
			return fragment;
		} else {
			return new Fragment();
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

}
