package com.tordalia.app.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tordalia.app.bean.CmsHomePage4ztBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The news carousel's pages. With more than one item the pages loop as LoopCirclePageIndicator
 * expects: a copy of the last item first, then the items, then a copy of the first.
 */
class HomePagePagerAdapter extends FragmentStatePagerAdapter {
	private List<CmsHomePage4ztBean.NewInfo> data = new ArrayList<CmsHomePage4ztBean.NewInfo>();

	HomePagePagerAdapter(HomePageActivity activity, FragmentManager fm) {
		super(fm);
	}

	void setData(List<CmsHomePage4ztBean.NewInfo> list) {
		data = list;
	}

	@Override
	public int getCount() {
		return data.size() > 1 ? data.size() + 2 : data.size();
	}

	@Override
	public Fragment getItem(int position) {
		int size = data.size();
		int index = size > 1 ? (position - 1 + size) % size : position;
		return new HomePageActivity.ViewFragment().withNewInfo(data.get(index));
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
