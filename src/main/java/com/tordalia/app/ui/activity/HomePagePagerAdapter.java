/*
 * Maps pager positions onto a list of NewInfo items; setData only swaps the list, and the pages
 * change once notifyDataSetChanged is called.
 */
package com.tordalia.app.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.tordalia.app.bean.CmsHomePage4ztBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The news carousel's pages. With more than one item the pages loop as LoopCirclePageIndicator
 * expects: a copy of the last item first, then the items, then a copy of the first. A page's
 * fragment is kept by position, so a kept one is handed the item now at its position.
 */
class HomePagePagerAdapter extends FragmentPagerAdapter {
	private List<CmsHomePage4ztBean.NewInfo> data = new ArrayList<CmsHomePage4ztBean.NewInfo>();

	HomePagePagerAdapter(HomePageActivity activity, FragmentManager fm) {
		super(fm);
	}

	void setData(List<CmsHomePage4ztBean.NewInfo> list) {
		// Held by reference, not copied; a null list would fail in getCount.
		data = list;
	}

	private CmsHomePage4ztBean.NewInfo itemAt(int position) {
		int size = data.size();
		// E.g. size 3 gives a count of 5: position 0 maps to index 2, positions 1 to 3 map to
		// indexes 0 to 2, and position 4 maps to index 0. A single item maps position 0 to itself.
		return data.get(size > 1 ? (position - 1 + size) % size : position);
	}

	@Override
	public int getCount() {
		return data.size() > 1 ? data.size() + 2 : data.size();
	}

	@Override
	public Fragment getItem(int position) {
		return new HomePageActivity.ViewFragment().withNewInfo(itemAt(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		HomePageActivity.ViewFragment fragment = (HomePageActivity.ViewFragment) super.instantiateItem(container, position);
		fragment.setNewInfo(itemAt(position));
		return fragment;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes every page be rebuilt on notifyDataSetChanged, and that rebuild is
		// what hands the new items to kept fragments through instantiateItem.
		return POSITION_NONE;
	}
}
