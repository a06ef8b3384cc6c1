/*
 * Charts column 3 of the monthly statistics through ChartFragment. The summary is the plain sum of
 * the days, printed with at most two decimals.
 */
package com.tordalia.app.ui.fragment;

import com.tordalia.app.ui.activity.ChartDataPoint;
import com.tordalia.app.ui.activity.StatisticsChartActivity;

import java.util.List;

/**
 * The fuel cost of each day of the month.
 */
public class FuelCostFragment extends ChartFragment {

	@Override
	List<ChartDataPoint> points(StatisticsChartActivity activity) {
		return statistics(activity, 3);
	}

	@Override
	String summary(List<ChartDataPoint> days) {
		return "本月总油费：" + FORMAT.format(total(days)) + " 元";
	}
}
