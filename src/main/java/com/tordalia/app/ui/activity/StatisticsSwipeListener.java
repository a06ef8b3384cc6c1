/*
 * Watches touches on the statistics pager to wrap it around. It records the X position on finger
 * down. A leftward drag of more than 100 pixels while on the last page schedules a jump to the
 * first page 300 ms later.
 */
package com.tordalia.app.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class StatisticsSwipeListener implements OnTouchListener {
	final StatisticsChartActivity activity;

	StatisticsSwipeListener(StatisticsChartActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.touchDownX = (int) event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (activity.touchDownX - event.getX() > 100f && activity.viewPager.getCurrentItem() == activity.pagerAdapter.getCount() - 1)
				activity.viewPager.postDelayed(new StatisticsSwipeRunnable(this), 300);
			break;
		}
		// Returning false leaves the event to the pager, so ordinary paging still works.
		return false;
	}
}
