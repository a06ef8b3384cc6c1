/*
 * Charts column 0 of the monthly statistics through ChartFragment.
 */
package com.tordalia.app.ui.fragment;

import com.tordalia.app.ui.activity.ChartDataPoint;
import com.tordalia.app.ui.activity.StatisticsChartActivity;

import java.util.List;

/**
 * The average fuel use of each day of the month; the summary averages the days driven.
 */
public class AverageFuelChartFragment extends ChartFragment {

	@Override
	List<ChartDataPoint> points(StatisticsChartActivity activity) {
		return statistics(activity, 0);
	}

	@Override
	String summary(List<ChartDataPoint> days) {
		// Only days above zero count, so values of 6 and 8 on two days average 7. With no such day
		// the summary shows "--" rather than dividing by zero.
		int driven = 0;
		for (ChartDataPoint day : days) {
			if (day.sumValue > 0) {
				driven++;
			}
		}
		return "本月平均油耗：" + (driven == 0 ? "--" : FORMAT.format(total(days) / driven)) + " 升/百公里";
	}
}
