/*
 * Delayed step of the swipe wrap-around: moves the pager to the first page, then notifies the
 * adapter that its data changed.
 */
package com.tordalia.app.ui.activity;

class StatisticsSwipeRunnable implements Runnable {
	final StatisticsSwipeListener listener;

	StatisticsSwipeRunnable(StatisticsSwipeListener listener) {
		this.listener = listener;
	}

	public void run() {
		listener.activity.viewPager.setCurrentItem(0);
		listener.activity.pagerAdapter.notifyDataSetChanged();
	}
}
