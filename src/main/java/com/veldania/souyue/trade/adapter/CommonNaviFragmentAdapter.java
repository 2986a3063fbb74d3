/*
 * Serves a fixed list of fragments to a ViewPager by position; FragmentPagerAdapter keeps created
 * fragments in the FragmentManager and reuses them.
 */
package com.veldania.souyue.trade.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class CommonNaviFragmentAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public CommonNaviFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		// The list is held as given, so the page count follows its size.
		this.fragments = fragments;
	}

	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	public int getCount() {
		return fragments.size();
	}
}
