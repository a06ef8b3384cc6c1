/*
 * Charts the month's daily distances from ChartFragment's statistics helper, passing 1 where the
 * oil chart passes 2, and sums them into a km total.
 */
package com.tordalia.app.ui.fragment;

import com.tordalia.app.ui.activity.ChartDataPoint;
import com.tordalia.app.ui.activity.StatisticsChartActivity;

import java.util.List;

/**
 * The km driven on each day of the month.
 */
public class TotalDistanceFragment extends ChartFragment {

	@Override
	List<ChartDataPoint> points(StatisticsChartActivity activity) {
		return statistics(activity, 1);
	}

	@Override
	String summary(List<ChartDataPoint> days) {
		return "本月总里程：" + FORMAT.format(total(days)) + " 公里";
	}
}
