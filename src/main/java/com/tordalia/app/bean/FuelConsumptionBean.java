/*
 * Reply with one month's fuel and driving figures, all kept as strings exactly as sent. Any
 * arithmetic or comparison needs parsing first, and Gson leaves a field null when the reply lacks
 * it.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

/**
 * 油耗统计
 */
public class FuelConsumptionBean extends OFBaseBean {

	public FuelConsumptionBean.Detail detail;

	public static class Detail {
		public String comprehensiveFuelConsumption;//综合油耗
		public String sameVehicleFuelConsumption;//同车型平均油耗
		public String monthFuelConsumption;//月平均油耗
		public String defeatSameStyleRate;//打败同车型
		public String defeatSameDisplRate;//打败同排量
		public String currentMiles;//当前里程
		public String monthMile;//月里程
		public String monthSpeed;//平均速度
		public String monthFuelCost;//月加油费用
		public String monthFuel;//月加油量
		public String monthDuration;//月行驶时间
		public String fuelPrice;//油价
	}
}
