/*
 * Reply with a vehicle's live readings: speed as an int, the rest as text.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

/**
 * 车辆实时车况
 */
public class VehicleDynamicInfoBean extends OFBaseBean {

	public VehicleDynamicInfoBean.Detail detail;

	public static class Detail {
		/**
		 * An int, so a missing speed reads as 0, and a fractional value in the reply makes Gson
		 * parsing fail.
		 */
		public int speed;//车速
		public String rotateSpeed;//转速，千转
		public String coolLiquidTemp;//冷却液温度
		public String storageBatteryVoltage;//电瓶电压
		public String instantFuelConsumption;//瞬时油耗
		public String totalFuelConsumption;//累计油耗
		public String distanceTotal;//总里程
	}
}
