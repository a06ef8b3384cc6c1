/*
 * Keeps the title bar's right view in step with the sliding panel: hidden while the panel is open,
 * shown again once it closes.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

import com.tordalia.oxygen.xthird.slidingpanel.PanelListener;
import com.tordalia.oxygen.xthird.slidingpanel.SlidingPanel;

class StatisticsPanelListener implements PanelListener {
	final StatisticsChartActivity activity;

	StatisticsPanelListener(StatisticsChartActivity activity) {
		this.activity = activity;
	}

	public void onPanelOpened(SlidingPanel panel) {
		activity.titleBar.getRightView().setVisibility(View.GONE);
	}

	/**
	 * Closing restores the right view that opening hid.
	 */
	public void onPanelClosed(SlidingPanel panel) {
		activity.titleBar.getRightView().setVisibility(View.VISIBLE);
	}
}
