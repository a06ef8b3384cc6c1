/*
 * Builds one equal-width TextView tab per adapter page when given a pager, and keeps the selection
 * in step with it. Clicks call setCurrentItem, and the pager's onPageSelected colours the matching
 * tab.
 */
package com.tordalia.oxygen.xthird.viewpage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs over a ViewPager, titled by the adapter's page titles. A tap turns to that page,
 * and the tab of the current page is shown selected.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private final LinearLayout tabLayout;
	private ViewPager viewPager;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Stretches the tab row to at least the scroll view's width so the weighted tabs fill it.
		setFillViewport(true);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		pager.setOnPageChangeListener(this);
		// Calling setViewPager again rebuilds the tabs from the pager's current adapter; with no
		// adapter there are no tabs.
		tabLayout.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(16, 12, 16, 12);
			// The tag holds the page index that onClick reads back.
			tab.setTag(i);
			tab.setOnClickListener(this);
			tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Marks the starting page's tab, since no page change has been reported yet.
		onPageSelected(pager.getCurrentItem());
	}

	@Override
	public void onClick(View tab) {
		viewPager.setCurrentItem((Integer) tab.getTag());
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			View tab = tabLayout.getChildAt(i);
			tab.setSelected(i == position);
			// The selected tab gets a solid background and the others a fully transparent one.
			tab.setBackgroundColor(i == position ? 0xFF3A7BD5 : 0x00000000);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
