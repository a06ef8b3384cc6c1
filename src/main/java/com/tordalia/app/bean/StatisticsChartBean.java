/*
 * Reply with one DayStatistic per day in detail.dataList; each carries its date and its fuel and
 * mileage figures as text.
 */
package com.tordalia.app.bean;

import java.util.ArrayList;

import com.tordalia.app.net.OFBaseBean;

/**
 * 月度行车统计(按天)，图表页用
 */
public class StatisticsChartBean extends OFBaseBean {

	public StatisticsChartBean.Detail detail;

	public static class Detail {
		public ArrayList<StatisticsChartBean.DayStatistic> dataList;
	}

	public static class DayStatistic {
		public String date;//yyyy-MM-dd
		public String averageFuel;//平均油耗
		public String fuelCost;//油费
		public String fuelAge;//油耗量
		public String mileAge;//里程
	}
}
