/*
 * Builds one point for each day of the current month from the four-event summary, and reports the
 * month's total count.
 */
package com.tordalia.app.ui.fragment;

import com.tordalia.app.bean.VehicleFourEmerSummaryChartBean;
import com.tordalia.app.ui.activity.ChartDataPoint;
import com.tordalia.app.ui.activity.StatisticsChartActivity;

import java.util.List;

/**
 * Hard accelerations, decelerations, brakings and swerves together, on each day of the month.
 */
public class TotalFourAcuteFragment extends ChartFragment {

	@Override
	List<ChartDataPoint> points(StatisticsChartActivity activity) {
		VehicleFourEmerSummaryChartBean summary = activity.getFourEmerSummary();
		// Returns null until the summary, its detail and its day list have all arrived, so no
		// partial chart is built.
		if (summary == null || summary.detail == null || summary.detail.dataList == null) {
			return null;
		}
		List<ChartDataPoint> days = days(activity.getCurrentMonth());
		for (VehicleFourEmerSummaryChartBean.DaySummary day : summary.detail.dataList) {
			// A day's point is the sum of its four counts.
			add(days, day.date, number(day.hAccelerateTimes) + number(day.hDecelerateTimes) + number(day.hBrakeTimes) + number(day.hSwerveTimes));
		}
		return days;
	}

	@Override
	String summary(List<ChartDataPoint> days) {
		return "本月四急总次数：" + FORMAT.format(total(days)) + " 次";
	}
}
