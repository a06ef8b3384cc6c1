/*
 * Charts the month's daily fuel use from ChartFragment's statistics helper, passing 2 where the
 * distance chart passes 1, and sums them into a litre total.
 */
package com.tordalia.app.ui.fragment;

import com.tordalia.app.ui.activity.ChartDataPoint;
import com.tordalia.app.ui.activity.StatisticsChartActivity;

import java.util.List;

/**
 * The litres used on each day of the month.
 */
public class TotalOilConsumptionFragment extends ChartFragment {

	@Override
	List<ChartDataPoint> points(StatisticsChartActivity activity) {
		return statistics(activity, 2);
	}

	@Override
	String summary(List<ChartDataPoint> days) {
		return "本月耗油总量：" + FORMAT.format(total(days)) + " 升";
	}
}
