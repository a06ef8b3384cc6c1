/*
 * Base for the statistic chart tabs. onCreateView asks the subclass for the month's points and
 * stacks a summary TextView over a ChartView that takes the rest of the height; when points is
 * null it shows a fixed placeholder text instead. The static helpers build those points.
 * statistics reads the activity's StatisticsChartBean, days makes an empty point per day, add puts
 * each record's value on its day, and total sums them.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalia.app.bean.StatisticsChartBean;
import com.tordalia.app.ui.activity.ChartDataPoint;
import com.tordalia.app.ui.activity.StatisticsChartActivity;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One chart tab of the fuel statistics: the month's total (or average) over the bars of its days,
 * drawn from what the activity holds whenever the page is built.
 */
abstract class ChartFragment extends Fragment {
	/**
	 * Prints up to two decimals with no trailing zeros, so 7.0 prints "7" and 7.456 prints "7.46".
	 */
	static final DecimalFormat FORMAT = new DecimalFormat("#.##");

	/** The month's days, or null when the activity has no data for this chart. */
	abstract List<ChartDataPoint> points(StatisticsChartActivity activity);

	/** The text over the bars, from the days. */
	abstract String summary(List<ChartDataPoint> days);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		List<ChartDataPoint> days = points((StatisticsChartActivity) getActivity());
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView summaryView = new TextView(getActivity());
		summaryView.setPadding(16, 8, 16, 8);
		summaryView.setTextColor(0xff333333);
		summaryView.setText(days == null ? "暂无数据" : summary(days));
		layout.addView(summaryView);
		// A height of 0 with weight 1 makes the chart fill whatever space the summary leaves.
		layout.addView(new ChartView(getActivity(), days), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		return layout;
	}

	/** A point for each day of month ("yyyy-MM..."), values 0. */
	static List<ChartDataPoint> days(String month) {
		List<ChartDataPoint> days = new ArrayList<ChartDataPoint>();
		Calendar calendar = Calendar.getInstance();
		try {
			// Only year and month are read, so the calendar starts on the first day. An unparsable
			// month gives an empty list and so an empty chart.
			calendar.setTime(new SimpleDateFormat("yyyy-MM").parse(month));
		} catch (ParseException e) {
			return days;
		}
		// For example, February of a leap year gives 29 points, starting at day 1.
		int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < count; i++) {
			ChartDataPoint point = new ChartDataPoint();
			point.time = calendar.getTime();
			days.add(point);
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return days;
	}

	/** Adds value to the day that date ("yyyy-MM-dd") names, when it lies in the month. */
	static void add(List<ChartDataPoint> days, String date, double value) {
		try {
			// Characters 8 and 9 hold the day, so a date ending "-07" adds to index 6. Days
			// outside 1 to days.size() are dropped.
			int day = Integer.parseInt(date.substring(8, 10));
			if (day >= 1 && day <= days.size()) {
				days.get(day - 1).sumValue += value;
			}
		} catch (RuntimeException e) {
			// a date without a day of month has no bar
		}
	}

	/**
	 * Null, blank or malformed text counts as 0, so a missing figure shows as an empty day instead
	 * of breaking the chart.
	 */
	static double number(String text) {
		try {
			return Double.parseDouble(text);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** The days with column (0 average fuel, 1 km, 2 litres, 3 cost) of the monthly statistics. */
	static List<ChartDataPoint> statistics(StatisticsChartActivity activity, int column) {
		StatisticsChartBean chart = activity.getStatisticsChart();
		// A missing level at any point yields null, which onCreateView shows as no data.
		if (chart == null || chart.detail == null || chart.detail.dataList == null) {
			return null;
		}
		List<ChartDataPoint> days = days(activity.getCurrentMonth());
		for (StatisticsChartBean.DayStatistic day : chart.detail.dataList) {
			// The array order fixes the column numbers the subclasses pass in.
			String[] values = { day.averageFuel, day.mileAge, day.fuelAge, day.fuelCost };
			// Two records for the same day are summed onto one bar.
			add(days, day.date, number(values[column]));
		}
		return days;
	}

	static double total(List<ChartDataPoint> days) {
		double total = 0;
		for (ChartDataPoint day : days) {
			total += day.sumValue;
		}
		return total;
	}
}
