/*
 * Reply describing one rental vehicle: picture addresses, contact and store, prices and fees, and
 * technical details, all as text.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

/**
 * 租车车辆详情
 */
public class RentVehicleInfoBean extends OFBaseBean {

	public RentVehicleInfoBean.Detail detail;

	public static class Detail {
		/**
		 * Null when the reply has no picture field; an empty array when it sends an empty list.
		 */
		public String[] picUrl;
		public String mobilephone;
		public String dailyRentPrice;//日租价
		public String monthRentPrice;//月租价
		public String color;
		public String engineDisplacement;//排量
		public String transmissionType;//变速箱
		public String cityName;
		public String deptName;
		public String deposit;//押金
		public String timeoutPrice;//超时费
		public String mileoutPrice;//超里程费
		public String driveMode;//驱动方式
		public String vehicleDesc;//车辆描述
	}
}
